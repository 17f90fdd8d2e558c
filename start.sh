#!/usr/bin/env bash
# Starts the program as its users run it here: the stand-in server from stubs/server (on the
# port the JAD's SERVER names), then FenvoVelMidlet in MicroEmulator with the JAD, under Xvfb
# when no display is set.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/run.classpath \
    -Dmdep.includeScope=test
CP="target/classes:$(cat target/run.classpath)"
JAD=src/main/jad/FenvoVel.jad
PORT=$(sed -n 's/^SERVER: *[^:]*:\([0-9]*\).*/\1/p' "$JAD")
if [ -f target/classes/unnamed/StandInServer.class ]; then
    java -cp "$CP" unnamed.StandInServer "$PORT" "$@" &
    SERVER_PID=$!
    trap 'kill $SERVER_PID 2>/dev/null' EXIT
fi
RUN="java -cp $CP org.microemu.app.Main --device org/microemu/device/resizable/device.xml \
    --resizableDevice 240 320 --propertiesjad $JAD com.fenvovel.j2me.ypc.app.FenvoVelMidlet"
if [ -z "$DISPLAY" ]; then
    xvfb-run -a -s "-screen 0 800x600x24" $RUN
else
    $RUN
fi
