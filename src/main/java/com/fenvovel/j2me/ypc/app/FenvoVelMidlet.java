/*
 * Runs the MIDlet lifecycle. On first start, startApp builds the global AppConfig, shows its
 * canvas in splash mode with a bundled logo, and clears four cached record stores when the
 * "RMS-data-version" JAD property is greater than the version saved in "rms_data_version". It then
 * wires the screen history and shared commands, and hands the rest of startup to an AppStarter
 * task on thread pool 4. When startApp runs again after pauseApp, it only re-registers the
 * location source and restores focus. exitApp runs destroyApp on a one-thread pool through this
 * class's start method, and waits on exitLock for up to five seconds before calling
 * notifyDestroyed.
 */
package com.fenvovel.j2me.ypc.app;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import unnamed.AppCanvas;
import unnamed.AppConfig;
import unnamed.AppStarter;
import unnamed.BaseScreen;
import unnamed.WidgetScreen;
import unnamed.Globals;
import unnamed.RecordStores;
import unnamed.ServerConfig;
import unnamed.Services;
import unnamed.ServiceLocator;
import unnamed.ThreadPools;
import unnamed.Startable;
import unnamed.ThreadPool;
import unnamed.Screen;

public class FenvoVelMidlet extends MIDlet implements Startable
{
    /**
     * Set by startApp and read by exitApp, start and ServiceLocator's display lookup, so none of
     * those may run before startApp has assigned it.
     */
    public static FenvoVelMidlet instance = null;
    /**
     * Monitor shared by exitApp, which waits on it, and start, which notifies it once destroyApp
     * returns.
     */
    private static Object exitLock = new Object();

    public FenvoVelMidlet()
    {
    }

    /** Starts the application, or refreshes the shown screen when resumed. */
    public void startApp()
    {
        try
        {
            // A displayable that is already current means this is a resume after pauseApp, so full
            // initialization is skipped and its state is kept.
            if (Display.getDisplay(this).getCurrent() != null)
            {
                // Undoes the unregister done in pauseApp, but only when a GPS source was
                // configured.
                if (Globals.current.gpsSource != null)
                {
                    Services.getInstance().getLocationSource().register();
                }
                if (Display.getDisplay(this).getCurrent() instanceof WidgetScreen)
                {
                    ((WidgetScreen) Display.getDisplay(this).getCurrent()).requestFocus();
                }
                return;
            }

            // Must be assigned before the ServiceLocator calls below, because building the screen
            // history reaches getDisplayHolder, which reads instance.
            instance = this;

            //Initialize the application and show the logo.
            AppCanvas canvas;
            (canvas = (AppCanvas) (Globals.current = new AppConfig(this)).canvas).setShowingSplash(true);

            String logoFile = "/global/all/app/logo.png";
            // A missing or unreadable logo must not stop startup; any failure leaves images
            // unset.
            try
            {
                InputStream in;
                Image logo;
                // A missing resource gives null rather than an exception, so splashImages becomes
                // {null, null} and the splash shows no logo.
                if ((in = getClass().getResourceAsStream(logoFile)) == null)
                {
                    logo = null;
                }
                else
                {
                    // Read to the end of the stream: available() may be 0 or short, and read()
                    // may return part.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // 512-byte chunks; the loop runs until read returns -1, so the logo's size is
                    // not limited by this buffer.
                    byte[] data = new byte[512];
                    int n;
                    while ((n = in.read(data)) != -1)
                    {
                        out.write(data, 0, n);
                    }
                    in.close();
                    data = out.toByteArray();
                    // Undecodable bytes make createImage throw; the empty catch below then leaves
                    // splashImages unassigned.
                    logo = Image.createImage(data, 0, data.length);
                }
                canvas.splashImages = new Image[] {logo, null};
            }
            catch (Throwable t) { }
            // Runs whether or not the logo loaded, so the splash canvas is always shown before the
            // version check and the other startup work.
            Display.getDisplay(this).setCurrent(canvas);

            //RMS Version strategy
            //Each time RMS version increase, the cached data is deleted.
            String rmsVer = getAppProperty("RMS-data-version");
            RecordStore cfgStore = null;
            // With the property absent or empty, the check is skipped and every cached store is
            // kept.
            if( rmsVer != null && rmsVer.length() > 0 )
            {
                try
                {
                    // The true flag creates the store on the first run, so an empty enumeration
                    // means no version has been saved yet.
                    cfgStore = RecordStore.openRecordStore("rms_data_version",true);
                    RecordEnumeration records = cfgStore.enumerateRecords(null , null, false);
                    String savedRmsVer = null;
                    int recId = 0;
                    boolean hasRec = false;
                    // Only the first record is read; this block only ever adds a record when none
                    // exists, so the store holds at most one.
                    if( records.hasNextElement() )
                    {
                        recId = records.nextRecordId();
                        savedRmsVer = new String(cfgStore.getRecord(recId));
                        hasRec = true;
                    }
                    // Without a saved record the old version counts as 0. For example, saved "3"
                    // with property "4" gives 4 > 3, so the stores are deleted and "4" is saved;
                    // property "3" changes nothing.
                    int ver = 0;
                    if( savedRmsVer != null )
                    {
                        // A non-numeric saved or property value throws NumberFormatException,
                        // which the outer catch swallows, so nothing is deleted or saved.
                        ver = Integer.parseInt(savedRmsVer);
                    }
                    int newVer = Integer.parseInt(rmsVer);
                    if( newVer > ver )
                    {
                        //delete the cached record stores
                        try
                        {
                            // Each delete has its own try, so a store that doesn't exist yet does
                            // not stop the remaining deletes or the saving of the new version.
                            RecordStore.deleteRecordStore(RecordStores.getStoreName(5));
                        }
                        catch (Throwable t) { }

                        try
                        {
                            RecordStore.deleteRecordStore(RecordStores.getStoreName(3));
                        }
                        catch (Throwable t) { }

                        try
                        {
                            RecordStore.deleteRecordStore(RecordStores.getStoreName(1));
                        }
                        catch (Throwable t) { }

                        try
                        {
                            RecordStore.deleteRecordStore(RecordStores.getStoreName(0));
                        }
                        catch (Throwable t) { }


                        // Overwrites the existing record in place, so the store keeps a single
                        // version record.
                        if( hasRec )
                        {
                            cfgStore.setRecord(recId,rmsVer.getBytes(), 0, rmsVer.length());
                        }
                        else
                        {
                            cfgStore.addRecord(rmsVer.getBytes(), 0, rmsVer.length());
                        }
                    }
                }
                catch(Exception ex) {}
                finally
                {
                    try
                    {
                        // cfgStore is still null when openRecordStore threw, so there is nothing
                        // to close.
                        if( cfgStore != null )
                        {
                            cfgStore.closeRecordStore();
                        }
                    }
                    catch(Exception ex) {}
                }
            }

            // The screen history is created here, after the canvas exists, because ScreenStack links
            // itself to the AppConfig canvas.
            Screen.setHistory(ServiceLocator.getScreenHistory());
            // Runs after setHistory, using the UiFactory that ServiceLocator created lazily while
            // building the history.
            BaseScreen.initCommands(ServiceLocator.getUiFactory());

            ServiceLocator.getScreenHistory();

            // Queue the startup task on thread pool 4.
            AppStarter task = new AppStarter(10);
            ThreadPool pool = ThreadPools.getPool(4);

            // The task runs asynchronously, so startApp returns while startup continues on pool 4;
            // the outer catch silently discards any failure.
            pool.addTask(task);
        }
        catch (Throwable t)
        {
        }
    }

    protected void pauseApp()
    {
        // Pausing releases the location source; startApp re-registers it on resume.
        if (Globals.current.gpsSource != null)
        {
            Services.getInstance().getLocationSource().unregister();
        }
    }

    /** Releases resources before the MIDlet ends. */
    protected void destroyApp( boolean unconditional )
    {
        // Closes record stores, then stops thread pools and the server scheduler, and finally
        // unregisters the location source.
        RecordStores.closeAll();
        ThreadPools.shutdownAll();
        ServerConfig.getScheduler().shutdown();
        if (Globals.current.gpsSource != null)
        {
            Services.getInstance().getLocationSource().unregister();
        }
    }

    /**
     * The MIDlet is queued as a Startable task on a fresh single-thread pool; its start method
     * runs destroyApp and notifies exitLock.
     */
    public static void exitApp()
    {
        // Run destroyApp on a worker thread and wait up to five seconds for it.
        ThreadPool exitPool;
        (exitPool = ServiceLocator.getThreadPoolFactory().createThreadPool(1, false)).startThreads();
        exitPool.addTask(instance);
        synchronized (exitLock)
        {
            try
            {
                // Returns on notify or after 5000 ms, whichever comes first; an interruption is
                // ignored.
                exitLock.wait(5000);
            }
            catch (Exception ex) {}
        }
        exitPool.stop();
        // Reached even when destroyApp has not finished within the timeout, so the exit cannot
        // hang past about five seconds.
        instance.notifyDestroyed();
    }

    /**
     * Required by Startable; there is nothing to stop.
     */
    public final void stop()
    {
    }
    public final void start()
    {
        try
        {
            // Runs on the exit pool's thread; unconditional is true, and any Throwable is
            // swallowed so the process still continues to exit.
            instance.destroyApp(true);
            synchronized (exitLock) {
                // Wakes exitApp early so it need not wait out the full timeout.
                exitLock.notify();
            }
        }
        catch (Throwable t) {
            // Do nothing.
        }
    }
    public final boolean isRunning()
    {
        // Always reports not running.
        return false;
    }

}
