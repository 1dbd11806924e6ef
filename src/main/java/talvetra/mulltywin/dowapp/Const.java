package talvetra.mulltywin.dowapp;

public class Const
{
    /**
     * Also gates the Facebook interstitials on the settings screen.
     */
    public static  boolean isShow = true;//Set it True for showing Ad And False For Hiding Ad.

    //privacy Policy

    public static String PRIVACY_POLICY ="<a href='http://policy.example/2018/02/privacy-policy.html'> ( Privacy Policy )</a>";
    public static String PRIVACY_POLICY2 ="http://policy.example/2018/02/privacy-policy.html";
    public static String MoreApp ="https://play.google.com/store/apps/developer?id=Sample+Studio";
}
