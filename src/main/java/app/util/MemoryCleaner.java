/*
 * Nulls each slot of a given array and then asks for garbage collection, swallowing any exception.
 */
package app.util;

import android.content.Context;

public class MemoryCleaner {

    public void releaseObjects(Object... objects)
    {
        try
        {
            if (objects != null)
            {
                for (int i = 0; i < objects.length; i++)
                {

                    objects[i] = null;
                }
            }
            // System.gc() is only a request the runtime may ignore; it is still made when objects
            // is null.
            System.gc();
        }
        catch (Exception e)
        {
        }
    }
    public void releaseObjects(Context context, Object... objects)
    {
        try
        {
            if (objects != null)
            {
                for (int i = 0; i < objects.length; i++)
                {

                    objects[i] = null;
                }
            }
            System.gc();
        }
        catch (Exception e)
        {
        }
    }

}
