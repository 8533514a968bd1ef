package zalriRex;

import javax.microedition.rms.RecordStore;

/**
 * Keeps one string a key in the phone's record store: a record store named by the key, holding
 * the value as its first record.
 */
public final class Store
{
    /**
     * Gives "" where nothing is stored.
     */
    public static String load(final String key)
    {
        try
        {
            final RecordStore rs = RecordStore.openRecordStore(key, true);
            try
            {
                return rs.getNumRecords() == 0 ? "" : new String(rs.getRecord(1), "UTF-8");
            }
            finally
            {
                rs.closeRecordStore();
            }
        }
        catch (final Exception e)
        {
            System.out.println("Exception in Store.load " + e);
            return "";
        }
    }

    public static void save(final String key, final String value)
    {
        try
        {
            final RecordStore rs = RecordStore.openRecordStore(key, true);
            try
            {
                final byte[] data = value.getBytes("UTF-8");
                if (rs.getNumRecords() == 0)
                {
                    rs.addRecord(data, 0, data.length);
                }
                else
                {
                    rs.setRecord(1, data, 0, data.length);
                }
            }
            finally
            {
                rs.closeRecordStore();
            }
        }
        catch (final Exception e)
        {
            System.out.println("Exception in Store.save " + e);
        }
    }
}
