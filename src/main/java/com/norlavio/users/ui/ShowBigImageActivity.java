/*
 * Full-screen viewer for one image named by the "path" extra, with an optional caption and a save
 * button. initData first checks WebImageCache for a local copy. A copy is shown from the in-memory
 * ImageCache or decoded by LoadLocalBigImgTask at up to 640x960. Without one, downloadImage
 * fetches the image on a worker thread, caches it, shows it and reveals the save button. Saving
 * copies that cached file into a winonadownload folder on external storage.
 */
package com.norlavio.users.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renbedor.android.compression.image.CompRatioUtill;
import com.loopj.android.image.WebImageCache;
import com.norlavio.users.api.ApiHttpClient;
import com.norlavio.users.R;
import com.norlavio.users.base.BaseActivity;
import com.norlavio.users.emchat.utils.ImageCache;
import com.norlavio.users.task.LoadLocalBigImgTask;
import com.norlavio.users.util.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 显示大图页面
 * 
 */
public class ShowBigImageActivity extends BaseActivity{
	
	private PhotoView image;
	/**
	 * Image shown when the download fails. The "default_image" extra sets it, and "showhead"
	 * replaces it with the avatar.
	 */
	private int default_res = R.drawable.default_avatar;
	private ProgressBar loadLocalPb;
	private boolean showHeadDefalt;
	private ProgressDialog pd;
	/**
	 * Folder that saved copies go into.
	 */
	private String savepath;
	private Button saveBt;
	/**
	 * Cache file of the downloaded image. It is set only after a successful download and is the
	 * source the save button copies.
	 */
	private String path;
	private Button back;
	private WebImageCache webImageCache;
	private Bitmap bitmap;
	private boolean isDownloaded;

	/**
	 * Worker pool; each downloadImage call submits one task.
	 */
	ExecutorService executorService= Executors.newFixedThreadPool(3);;
	
	@Override
	protected boolean hasTitle() {
		return false;
	}
	
	
	@Override
	public void initData() {
		super.initData();
		
		// The folder is created up front, so later saves have a directory to write into.
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/winonadownload");
		if (!file.exists()) {
			file.mkdirs();
		}
		savepath = Environment.getExternalStorageDirectory().getPath() + "/winonadownload";
		image = (PhotoView) findViewById(R.id.image);
		saveBt = (Button) findViewById(R.id.save_btn);
		back = (Button) findViewById(R.id.back);
		loadLocalPb = (ProgressBar) findViewById(R.id.pb_load_local);
		
		default_res = getIntent().getIntExtra("default_image", R.drawable.default_display_img);
		getIntent().getBooleanExtra("showAvator", false);
		showHeadDefalt= getIntent().getBooleanExtra("showhead", false);
		if(showHeadDefalt){
			default_res =R.drawable.default_avatar;
		}
	
		getIntent().getStringExtra("username");
		getIntent().getBooleanExtra("delete", false);
		showDesc = (TextView) findViewById(R.id.descTV);
		desc = getIntent().getStringExtra("desc");
		// The caption is shown only when it is non-empty.
		if(desc != null && !desc.equals("")){
			showDesc.setVisibility(View.VISIBLE);
			showDesc.setText(desc);
		}else{
			showDesc.setVisibility(View.GONE);
		}
		
		
		
		webImageCache = new WebImageCache(this);
		// The cache maps the remote path to a local file name. If that file exists, the image was
		// fetched before and no network access is needed.
		String mpath = webImageCache.getFilePath(getIntent().getStringExtra("path"));
		File mfile = new File(mpath);
		if (mfile.exists()) {
			Uri uri = Uri.fromFile(mfile);
			Bitmap bitmap = ImageCache.getInstance().get(uri.getPath());
			if (bitmap == null) {
				LoadLocalBigImgTask task = new LoadLocalBigImgTask(this, uri.getPath(), image, loadLocalPb, 640, 960);
				// executeOnExecutor exists only from API 11, so older versions fall back to
				// execute.
				if (Build.VERSION.SDK_INT > 10) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					task.execute();
				}

			} else {
				image.setImageBitmap(bitmap);
			}
		} else {
			downloadImage(getIntent().getStringExtra("path"));
		}

	}

	@Override
	public void initListener() {
		super.initListener();
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		saveBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A millisecond timestamp name keeps repeated saves from overwriting each other.
				// The bytes are copied as they are, whatever the .png extension suggests.
				String imgname = "" + System.currentTimeMillis();
				File target = new File(savepath + "/" + imgname + ".png");
				copyFile(path, savepath + "/" + imgname + ".png");
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_show_big_image;
	}

	/**
	 * Copies in 1024-byte chunks and shows a toast when done. If the source is missing, nothing is
	 * written and no message appears; exceptions are only logged.
	 */
	public void copyFile(String oldPath, String newPath) {
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldPath);
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1024];
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				Toast.makeText(this, "保存成功(文件保存至/winonadownload)", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a spinner that touches outside cannot dismiss, then works on a pool thread. It opens
	 * the mapped URL with a 10-second read timeout and decodes it as RGB_565, using
	 * CompRatioUtill's sample size to cut memory use. Any exception dismisses the spinner and
	 * shows default_res.
	 */
	private void downloadImage(final String mpath) {
		webImageCache = new WebImageCache(getApplicationContext());
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("加载中...");
		try {
			pd.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		executorService.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					URL picUrl = new URL(ApiHttpClient.mapUrl(mpath));
					URLConnection conn = picUrl.openConnection();
					conn.setReadTimeout(10000);
					BitmapFactory.Options opt = new BitmapFactory.Options();
					opt.inPreferredConfig = Bitmap.Config.RGB_565;
					opt.inPurgeable = true;
					opt.inInputShareable = true;
					opt.inSampleSize = CompRatioUtill.getHttpCompRatioImageSampleSize(ApiHttpClient.mapUrl(mpath));
					bitmap = BitmapFactory.decodeStream((InputStream) conn.getContent(), null, opt);
					if (bitmap != null) {
						pd.dismiss();
						// The bitmap is cached before the UI step, so the cache file exists when
						// its path is taken for saving.
						webImageCache.put(mpath, bitmap);
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								image.setImageBitmap(bitmap);
								WebImageCache w = new WebImageCache(ShowBigImageActivity.this);
								// The save button becomes visible after a decoded download, and
								// path is set only if the cached file actually exists.
								String s = w.getFilePath(mpath);
								File file = new File(s);
								if (file.exists()) {
									path = s;
								}
								saveBt.setVisibility(View.VISIBLE);

							}
						});
					}

				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							image.setImageResource(default_res);
						}
					});
					e.printStackTrace();

				}

			}
		});
	

	}
	private String desc;
	private TextView showDesc;
	@Override
	public void onBackPressed() {
		if (isDownloaded) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
