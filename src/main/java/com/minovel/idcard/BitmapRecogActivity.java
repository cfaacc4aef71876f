/*
 * Lets the user pick a gallery image, runs ID card recognition on it through SIDCardAPI, and
 * returns the recognized fields and saved image paths to the caller as an activity result.
 * onCreate prepares the storage directory and reads the recogType extra, which defaults to 1. It
 * launches the picker only when b(this) returns 0; any other code is shown as text along with its
 * message. onActivityResult runs recognition on a worker thread behind a progress dialog, then
 * posts the results to the UI thread, which sets the result and finishes. Whether the dialog is
 * still showing decides whether onDestroy or the worker's UI callback calls c().
 */
package com.minovel.idcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minovel.SIDCard.SIDCardAPI;

import lib.idscan.core.util.FileNameUtil;
import lib.idscan.core.util.StoragePaths;
import lib.idscan.core.util.FilePathUtil;

import java.io.File;
import java.util.ArrayList;

public class BitmapRecogActivity extends Activity
{
	/**
	 * Request code matched in onActivityResult to recognize the picker's reply; any other code, or
	 * a null data intent, finishes the activity.
	 */
	private int pickRequestCode = 106;
	private ProgressDialog progressDialog;
	/**
	 * Written by the worker thread and read in its UI-thread callback; it is rebuilt for each
	 * recognition run.
	 */
	private ArrayList<String> results;
	private SIDCardAPI sidCardApi;
	/**
	 * Recognition type from the launching intent; 1 selects six result fields plus a head image,
	 * and any other value selects fields 6 and 7.
	 */
	private int recogType;
	/**
	 * Display size in pixels, used only as the target size when sampling the picked image.
	 */
	private int screenHeight;
	private int screenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// sd卡是否可用
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File imageDir = new File(StoragePaths.rootDir);
			// mkdirs also creates missing parent directories; its return value is not checked, so
			// the worker tests the directory again before saving into it.
			if (!imageDir.exists() || !imageDir.isDirectory())
			{
				imageDir.mkdirs();
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "sd卡不可用！无法保存图像", Toast.LENGTH_LONG).show();
		}

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		recogType = getIntent().getIntExtra("recogType", 1);

		//获取OCR 实例
		sidCardApi = SIDCardAPI.a();
		int ec = this.sidCardApi.b(this);
		if (ec == 0)
		{

			Log.e("身份证", "授权截止日期 ------------- " + sidCardApi.SIDCardGetEndTime());
			//选择图库图片
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
			pickIntent.setType("image/*");
			// The picker starts only if some app can handle the intent; otherwise nothing is
			// launched and the activity stays open with no content.
			if (pickIntent.resolveActivity(getPackageManager()) != null)
			{
				this.startActivityForResult(pickIntent, this.pickRequestCode);
			}
		}
		else
		{
			LinearLayout linearLayout = new LinearLayout(this);
			setContentView(linearLayout);
			TextView textView = new TextView(this);
			String errorResult = "OCR核心激活失败:" + ec + "\r\n错误信息：" + StoragePaths.getErrorMessage(ec);
			textView.setText(errorResult);
			textView.setTextColor(Color.BLACK);
			linearLayout.addView(textView);
		}
	}

	@Override

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		//在选择一张图片之后，进行识别处理
		if (data != null && requestCode == this.pickRequestCode)
		{
			//获取返回数据Uri
			Uri uri = data.getData();
			// Resolves the content Uri to a file path because the recognition call takes a path;
			// an empty path skips recognition and leaves the activity open.
			final String imagePath = FilePathUtil.getPath(this, uri);

			if (!TextUtils.isEmpty(imagePath))
			{
				//设置身份证识别类型
				this.sidCardApi.SIDCardSetRecogType(recogType);

				//显示加载对话框
				progressDialog = ProgressDialog.show(this, "", "正在识别...");
				// Recognition runs off the UI thread, and every UI change after it is posted back
				// through runOnUiThread.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						//根据控件的大小取合适的采样压缩率
						decodeSampledBitmap(imagePath, screenWidth, screenHeight);
						// A return of 0 means success; the same value is passed back to the caller
						// as recogCode.
						int result = sidCardApi.SIDCardRecogImgaeFile(imagePath);
						// 截图地址
						String cropFilePath = "";
						// 头像地址
						String headImagePath = "";

						results = new ArrayList<>();
						if (result == 0)
						{
							//保存裁剪后的身份证图像
							final File imageDir = new File(StoragePaths.rootDir);
							// Images are saved only if the directory exists; otherwise both paths
							// stay empty strings in the result.
							if (imageDir.exists() && imageDir.isDirectory())
							{
								cropFilePath = StoragePaths.rootDir + FileNameUtil.createFileName("IdCard_"); //存储文件名
								sidCardApi.SIDCardSaveCardImage(cropFilePath);

								//保存头像图像
								if (sidCardApi.SIDCardGetRecogType() == 1)
								{
									headImagePath = StoragePaths.rootDir + FileNameUtil.createFileName("IdCard_Head_"); //存储文件名
									sidCardApi.SIDCardSaveHeadImage(headImagePath);
								}
							}
							else
							{
								Log.e("EtopIdcardScanActivity", "图像保存失败，目录不存在");
							}

							// The type is read back from the API rather than from recogType, so
							// the choice of fields follows whatever was set on it.
							if (sidCardApi.SIDCardGetRecogType() == 1)
							{
								// 识别类型为1时取前6个字段
								for (int i = 0; i < 6; i++)
								{
									results.add(sidCardApi.SIDCardGetResult(i));
								}
							}
							else
							{
								// 否则取第6、7个字段
								results.add(sidCardApi.SIDCardGetResult(6));
								results.add(sidCardApi.SIDCardGetResult(7));
							}
						}
						else
						{
							// On failure the list holds this single message instead of fields, so
							// callers tell the two cases apart by recogCode.
							results.add("识别失败，图像不清晰或不完整，或者不是身份证");
						}
						// Copied into final locals so the anonymous Runnable can capture them.
						final String cropImagePath = cropFilePath;
						final String finalHeadImagePath = headImagePath;
						final int recogCode = result;
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// A screen closed during recognition dismissed the dialog; the kernel is released now that it is done.
								if (isDestroyed())
								{
									sidCardApi.c();
									return;
								}
								// 隐藏加载对话框
								progressDialog.dismiss();

								// 识别结果
								Intent result = new Intent();
								// 识别结果
								result.putStringArrayListExtra("listResult", results);
								// 识别类型
								result.putExtra("recogType", sidCardApi.SIDCardGetRecogType());
								// 识别成功或失败 识别码
								result.putExtra("recogCode", recogCode);
								// 截取后的图片路径
								result.putExtra("cropImagePath", cropImagePath);
								// 头像图片路径
								result.putExtra("headImagePath", finalHeadImagePath);
								// 设置返回值
								setResult(Activity.RESULT_OK, result);
								finish();
							}
						});
					}
				}).start();
			}
		}
		else
		{
			// A pick that returns no data, or a reply with a different request code, ends the
			// activity without setResult, so the caller receives RESULT_CANCELED.
			finish();
		}
	}

	/**
	 * 计算采样率
	 *
	 * @param options 已读取宽高的解码选项
	 * @param reqWidth 控件宽
	 * @param reqHeight 控件高
	 * @return 采样率
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Example: a 4000x3000 image with reqWidth 1080 and reqHeight 1920 gives heightRatio
		// round(1.5625) = 2 and widthRatio round(3.70) = 4, and the smaller value, 2, is used. An
		// image within both limits keeps 1.
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth)
		{
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 根据采样率压缩图片
	 *
	 * @param imagePath 图片完整路径
	 * @param reqWidth 控件宽
	 * @param reqHeight 控件高
	 * @return 解码后的图片
	 */
	public Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight)
	{
		//获取图片的options对象,可分别取到宽、高等数据
		BitmapFactory.Options options = new BitmapFactory.Options();
		//decode一次图片，并且使解码内容为空
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns
		// null; calculateInSampleSize then reads those two values.
		BitmapFactory.decodeFile(imagePath, options);
		// 计算inSampleSize采样率
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		//设置解码编码
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = true;
		//重新读取图片，注意此时已经把options.inJustDecodeBounds 设回false了
		return BitmapFactory.decodeFile(imagePath, options);
	}

	@Override
	public void onDestroy()
	{
		// While the dialog shows, the worker still calls the kernel: its end releases it.
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		else this.sidCardApi.c();
		super.onDestroy();
	}
}
