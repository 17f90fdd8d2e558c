/*
 * Turns row spans into tile keys with the given projection and level. The constructor fills keys,
 * whose first count elements hold every tile of every span in entry order. sample(radius)
 * independently picks a window of tiles around the middle entry and the middle of each span.
 * zoneOf is a static check that places a point in one of three fixed boxes.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds the tile keys for every x within each row span of entries; each entry is {y, firstX,
 * lastX}.
 */
public final class ZoneSampler
{
    public long[] keys;
    public int count;
    private Vector entries;
    private Projection grid;
    public int level;

    public ZoneSampler(Vector entries, Projection grid, int level)
    {
        this.keys = new long[20];
        this.count = 0;

        this.level = level;
        this.entries = entries;
        this.grid = grid;
        
        fill (entries, grid, level);
    }

    private void fill(Vector entries, Projection grid, int level)
    {
        count = 0;
        
        for (int i = 0; i < entries.size(); i++)
        {
            int[] entry = (int[]) entries.elementAt(i);
            // Each span contributes lastX - firstX + 1 tiles: {5,2,4} and {6,3,3} give 3 + 1 = 4
            // keys.
            count += entry[2] - entry[1] + 1;
        }
        
        // The buffer only grows; count, not keys.length, gives the number of valid items.
        if (keys.length < count)
            keys = new long[count];
        
        int cursor = 0;
        grid.getTileSize(level);
        
        for (int i = 0; i < entries.size(); i++)
        {
            int[] entry = (int[]) entries.elementAt(i);
            
            int y = entry[0];
            
            for (int x = entry[1]; x <= entry[2]; x++)
            {
                long value = grid.tileKey(x, y, level);
                keys[cursor++] = value;
            }
        }
    }

    public final long[] sample(int radius)
    {
        if (entries.size() > 0)
        {
            // The result holds (2*radius) squared slots, for example 16 for radius 2. Slots not
            // filled because rows or columns fall outside the spans stay 0, so callers cannot tell
            // them from a key of 0 by the length.
            long[] result = new long[(radius << 2) * radius];
            
            grid.getTileSize(level);
            // Example: 5 entries give center 3, so radius 2 visits rows 1 to 4. Row indices
            // outside 0..size-1 are skipped.
            int center = (entries.size() + 1) / 2;

            int cursor = 0;
            
            for (int s = center - radius; s < center + radius; s++)
            {
                if (s >= 0 && s < entries.size())
                {
                    int[] entry = (int[]) entries.elementAt(s);
                    int y = entry[0];
                    
                    // Example: span 2..4 gives midPos 4, so radius 2 tries x = 2 to 5 and keeps 2,
                    // 3 and 4.
                    int midPos = (entry[1] + entry[2] + 2) / 2;
                    
                    for (int x = midPos - radius; x < midPos + radius; x++)
                    {
                        if (x >= entry[1] && x <= entry[2])
                        {
                            result[cursor] = grid.tileKey(x, y, level);
                            cursor++;
                        }
                    }
                }
            }
            return result;
        }
        // Returns null, not an empty array, when there are no entries.
        return null;
    }

    /**
     * Leaves keys null and the other fields unset, so sample can't be used on an instance built
     * this way.
     */
    public ZoneSampler()
    {
    }

    public static int zoneOf(int x, int y)
    {
        // The boxes are tested in order, with exclusive bounds except at y = 0. Together the two y
        // ranges of zone 1 cover -1030361 < y < 5572538. A point in no box gets Integer.MAX_VALUE.
        if (y > -16698502L && y < -3112334L && x > 676865L && x < 7571276L)
            return 0;
        
        else if (y > -1030361L && y <= 0L && x > 3353169L && x < 7284510L || y >= 0L && y < 5572538L && x > 3353169L && x < 7284510L)
            return 1;
        
        else if (y > 6762609L && y < 15316465L && x > 729703L && x < 5618759L)
            return 2;
        
        return Integer.MAX_VALUE;
    }
}
