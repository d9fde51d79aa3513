/*
 * Decodes preview frames with ZXing for the scan view, returning the text of any supported one- or
 * two-dimensional code it finds, or null.
 */
package com.tt.ecoolscan.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tt.ecoolscan.view.QRCodeView;

/**
 * 用 ZXing 识别预览帧，二维码和条形码都能识别
 */
public class ZXingView extends QRCodeView {

	private final MultiFormatReader mMultiFormatReader = new MultiFormatReader();

	public ZXingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String processData(byte[] data, int width, int height) {
		// Reads only the luminance plane of the NV21 frame, its first width*height bytes, over the
		// whole frame without cropping or mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			// decode without hints makes the reader try every format it supports, and the same
			// reader is reused for every frame.
			return mMultiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
