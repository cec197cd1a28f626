/*
 * Holds one global Android Context in a static field that callers assign.
 */
package com.belsanex.app.android.glgamedemo.gles20;

import android.content.Context;

public class GLContext {
	public static Context gContext;
}
