/*
 * Converts between Android Bitmaps and Base64 text: bitmapToBase64 compresses to PNG and encodes
 * the bytes, and the two decoders turn Base64 back into a Bitmap, one at full size and one
 * downsampled. The downsampling decoder first makes a bounds-only pass to read the image size,
 * asks ImageFileCache.computeSampleSize for a sample factor, then decodes the pixels once from the
 * same bytes. Null or empty input yields null on every path.
 */
package com.rennotia.healthcenter.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.rennotia.healthcenter.imgcache.ImageFileCache;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class ImageBase64Convert {
	
	public static final int MAX_DIM = 512;
	
	/**
	 * 将bitmap转换为base64
	 * @param bm
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bm) {
	    String result = null;
	    if (bm != null) {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        // PNG is lossless, so the quality argument of 100 does not change the output; the
	        // bytes are taken before the stream is flushed and closed.
	        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
	        byte[] imgBytes = baos.toByteArray();
	        
	        try {
	        	 baos.flush();
				baos.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
	        // Flag 0 is Base64.DEFAULT, which breaks long output into lines.
	        result = Base64.encodeToString(imgBytes, 0);
	    }
	    return result;
	}
	
	/**
	 * 将base64转换为bitmap
	 * @param info
	 * @return
	 */
	public static Bitmap base64ToBitmap_bak(String info) {
	    Bitmap bm = null;
	    if (info != null && !info.equals("")) {
	        // Malformed Base64 throws IllegalArgumentException here, and this method does not
	        // catch it, unlike base64ToBitmap.
	        byte[] imgBytes = Base64.decode(info, 0);
	        bm = NBSBitmapFactoryInstrumentation.decodeByteArray(imgBytes, 0, imgBytes.length);
	    }
	    return bm;
	}
	
	/**
	 * 将base64转换为bitmap，按采样率解码
	 * @param picStrInMsg
	 * @return
	 */
	public static Bitmap base64ToBitmap(String picStrInMsg) {
		Bitmap bitmap = null;
		byte[] imgByte = null;
		InputStream is = null;
		if (picStrInMsg != null && !picStrInMsg.equals("")) {
	        try {
	        	imgByte = Base64.decode(picStrInMsg, 0);
	        	
	            BitmapFactory.Options options = new BitmapFactory.Options();
	            // With inJustDecodeBounds set, the decode below allocates no pixels and only fills
	            // the size fields of options that computeSampleSize reads.
	            options.inJustDecodeBounds = true;
	            BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, options);
	            
	            options.inSampleSize =  ImageFileCache.computeSampleSize(options,-1,256*1024);
	            // inSampleSize must be set and inJustDecodeBounds cleared before the second
	            // decode, or that decode would again return no pixels.
	            options.inJustDecodeBounds = false;
	        	
	        	is = new ByteArrayInputStream(imgByte);
	        	SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(NBSBitmapFactoryInstrumentation.decodeStream(is, null, options));
	        	bitmap = (Bitmap) softRef.get();
	        	
	        } catch (Exception e) {
	            // Any failure, including malformed Base64, is printed and leaves bitmap null.
	            e.printStackTrace();
	        } finally { 
	      	   if (is != null) { 
	      		   try { 
	      			   is.close(); 
	      		   } catch (IOException e) { 
	                      e.printStackTrace(); 
	               } 
	      	   } 
	      }
	    }
	    return bitmap;
	}
	
}
