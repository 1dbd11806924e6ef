/*
 * Loads the native MakSekure library at class load and exposes one native method that returns a
 * string.
 */
package talvetra.mulltywin.dowapp.MitUtils;

import android.content.Context;

public class Talvetra_LoadMakSekure
{
    Context Talvetra_mContext;

    static {
        System.loadLibrary("MakSekure");
    }

    public Talvetra_LoadMakSekure(Context _context){
        Talvetra_mContext = _context;
    }


    public native String MitAdsService();

}
