package unnamed;

public abstract class CsvValueLoader extends LocationSource {

    protected CsvValueLoader(ThreadPool tp, Codec storage, TaskRunner core, SuggestionContext ui) {

        super(storage, core, ui);

        tp.addTask(new LocationPoller(this), false);
    }

    protected abstract String getSourceText();

    /**
     * Parses up to seven comma-separated fields in order; the first divided by 10 is the
     * timestamp. Any field that is absent stays 0, except that the last value is always parsed as
     * the event.
     */
    protected final boolean readLocation(LocationFix entry) {
        String value = getSourceText();

        if (value == null || value.length() == 0) {
            return false;
        }

        long timestamp = 0;
        byte quality = 0;
        int event = 0;

        int cmd = 0;
        int progress = 0;
        int text = 0;
        int sendTimestamp = 0;

        int p;

        try {

            if ((p = value.indexOf(",")) >= 0) {
                timestamp = Long.parseLong(value.substring(0, p)) / 10;
                value = value.substring(p + 1);
            }

            if ((p = value.indexOf(",")) >= 0) {
                cmd = Integer.parseInt(value.substring(0, p));
                value = value.substring(p + 1);
            }

            if ((p = value.indexOf(",")) >= 0) {
                progress = Integer.parseInt(value.substring(0, p));
                value = value.substring(p + 1);
            }

            if ((p = value.indexOf(",")) >= 0) {
                text = Integer.parseInt(value.substring(0, p));
                value = value.substring(p + 1);
            }

            if ((p = value.indexOf(",")) >= 0) {
                sendTimestamp = Integer.parseInt(value.substring(0, p));
                value = value.substring(p + 1);
            }

            if ((p = value.indexOf(",")) >= 0) {
                event = Integer.parseInt(value.substring(0, p));
                // A seventh field is the quality byte; an int parsed from it is cut down to its
                // low 8 bits.
                quality = (byte) Integer.parseInt(value.substring(p + 1));
            } else {
                event = Integer.parseInt(value);
            }
        } catch (Throwable t) {
            return false;
        }

        entry.setFix(timestamp, cmd, progress, text, sendTimestamp, event, codec);
        entry.setQuality(quality);
        entry.lock();

        return true;
    }
}
