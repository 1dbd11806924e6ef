/*
 * Holds one ad entry as three strings for app name, package name and icon, alongside a static list
 * of entries shared by every caller.
 */
package talvetra.mulltywin.dowapp.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class Talvetra_AdsDataGetSet {

    public static ArrayList<Talvetra_AdsDataGetSet> arrAdData = new ArrayList<>();

    public static ArrayList<Talvetra_AdsDataGetSet> getArrAdData()
    {
        return arrAdData;
    }

    public static void setArrAdData(ArrayList<Talvetra_AdsDataGetSet> arrAdData)
    {
        // Replaces the shared reference itself, so later edits to the caller's list show through
        // getArrAdData.
        Talvetra_AdsDataGetSet.arrAdData = arrAdData;
    }


    /**
     * These start empty rather than null, so the getters of an unset entry return an empty string.
     */
    String Talvetra_app_name = "", Talvetra_package_name = "", Talvetra_app_icon= "";


    public String getApp_name() {
        return Talvetra_app_name;
    }

    public void setApp_name(String app_name) {
        Talvetra_app_name = app_name;
    }

    public String getPackage_name() {
        return Talvetra_package_name;
    }

    public void setPackage_name(String package_name) {
        Talvetra_package_name = package_name;
    }

    public String getApp_icon() {
        return Talvetra_app_icon;
    }

    public void setApp_icon(String app_icon) {
        Talvetra_app_icon = app_icon;
    }

}
