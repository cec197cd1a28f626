package com.belsanex.app.android.glgamedemo.gles20.g2d;

import android.graphics.PointF;

/**
 * Four corners of a screen quad, in pixels.
 */
public class Quad2DF
{
	public PointF	leftTop		= new PointF();

	public PointF	rightTop	= new PointF();

	public PointF	rightBottom	= new PointF();

	public PointF	leftBottom	= new PointF();
}
