/*
 * Serializable favourite-app entry holding a package name and label, plus two int counters that
 * start at 0 and 99999999.
 */
package talvetra.mulltywin.dowapp;

import java.io.Serializable;

public class Talvetra_ApplicationInformation implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String Talvetra_PackageName;
	public String Talvetra_AppLabel;	
	
	public int Talvetra_no_used=0;
	public int Talvetra_rec_used=99999999;

	public Talvetra_ApplicationInformation(String pkgNm, String Label)
	{	
		this.Talvetra_PackageName = pkgNm;
		this.Talvetra_AppLabel = Label;		
	}
}
