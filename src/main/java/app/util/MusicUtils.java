package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

import app.R;

public class MusicUtils {
	public static final String TAG = "MusicUtils";

	/**
	 * Always returns a 120x120 bitmap. It uses the file's embedded picture if it decodes, else
	 * icon_music when pageMode is 1. Any other pageMode gives the notification default icon.
	 */
	public static Bitmap loadThumbnail(Context context, String path, int pageMode) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		byte[] embedPic;
		try {
			// setDataSource throws for a path it cannot open, and the exception reaches the caller.
			retriever.setDataSource(path);
			embedPic = retriever.getEmbeddedPicture();
		} finally {
			try {
				retriever.release();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 解码内嵌的缩略图，解不开的图片同没有图片一样用缺省图片
		Bitmap bm = embedPic == null ? null : BitmapFactory.decodeByteArray(embedPic, 0, embedPic.length);
		if (bm != null) {
			// 将缩略图调整到合适的大小
			int width = bm.getWidth();
			int height = bm.getHeight();
			Matrix matrix = new Matrix();
			// Each axis is scaled separately, so aspect ratio is not kept. A 600x300 cover gets
			// factors 0.2 and 0.4 and ends as 120x120.
			float scaleWidth = (float) 120 / width;
			float scaleHeight = (float) 120 / height;
			matrix.postScale(scaleWidth, scaleHeight);
			/**
			 * <p>bitmap - 要从中获取像素的源位图    缓存主体
			 * <p>x, y - 第一个像素的左上角
			 * <p>width, height - 每行中的像素数和列数
			 * <p>m - 可选矩阵，应用于从源位图中获取的像素，然后生成新的位图。如有不需要可以传递 null
			 * <p>filter - 是否对源位图进行过滤
			 */

			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		} else if (pageMode == 1) {
			bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_music);
			int width = bm.getWidth();
			int height = bm.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidth = (float) 120 / width;
			float scaleHeight = (float) 120 / height;
			matrix.postScale(scaleWidth, scaleHeight);
			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		} else {
			//这里是通知中默认没内嵌图片的缺省显示图片
			bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_notification_default);
			int width = bm.getWidth();
			int height = bm.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidth = (float) 120 / width;
			float scaleHeight = (float) 120 / height;
			matrix.postScale(scaleWidth, scaleHeight);
			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		}
		return bm;
	}
}
