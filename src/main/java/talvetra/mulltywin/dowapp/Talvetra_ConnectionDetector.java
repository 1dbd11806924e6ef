package talvetra.mulltywin.dowapp;

import android.content.Context;

/**
 * Made by the launch screen with its activity; it holds the context it is given.
 */
public class Talvetra_ConnectionDetector {

	private Context Talvetra_context;

	public Talvetra_ConnectionDetector(Context context) {
		this.Talvetra_context = context;
	}
}
