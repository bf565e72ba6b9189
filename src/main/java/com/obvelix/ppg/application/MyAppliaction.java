/*
 * Sets up app-wide state once when the process starts. In onCreate it initialises shared
 * preferences, configures the global image loader and builds the default image display options. It
 * then parses the bundled province list into a static field and makes sure an image folder exists
 * on external storage, keeping its absolute path. Other code reads provinceList statically and
 * reads the options and folder path through the getters. None of these values exist until onCreate
 * has run.
 */
package com.obvelix.ppg.application;

import android.app.Application;
import android.util.Log;

import com.obvelix.ppg.R;
import com.obvelix.ppg.constant.PPGConstant;
import com.obvelix.ppg.entity.ProvinceVo;
import com.obvelix.ppg.util.PathUtil;
import com.obvelix.ppg.util.SharedPreUtil;
import com.obvelix.ppg.util.UIUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

public class MyAppliaction extends Application{
	
	/**
	 * Filled by initProvinceList from the bundled JSON asset. If reading or parsing throws, the
	 * exception is only printed, so the list stays null on first start.
	 */
	public static List<ProvinceVo> provinceList;
	
	public DisplayImageOptions displayImageOptions;
	
	/**
	 * Set at the very end of onCreate. It is the absolute form of "<external storage>/ppg/image",
	 * and it is recorded even when creating the folder failed.
	 */
	private String ppgPicPath;
	
	public String getPPGPicPath(){
		return ppgPicPath;
	}
	
	public DisplayImageOptions getDisplayImageOptions() {
		return displayImageOptions;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Required initialization
		SharedPreUtil.initSharedPreference(this);
		initImageLoaderConfiguration();
		initDisplayImageOptions();
		initProvinceList();
		
		String externalStoragePath = PathUtil.getExternalStoragePath(getApplicationContext());
		if(externalStoragePath == null){
			// The toast tells the user that no memory card is present. Execution still continues
			// to the folder step below.
			UIUtil.showToast(this, "暂无内存卡,请检查是否插入");
		}
		Log.d(PPGConstant.TAG, "存储卡目录:"+externalStoragePath);
		File folder = new File(externalStoragePath+"/ppg/image");
		if (!folder.exists()) {
			// mkdirs creates any missing parent folders too. A failure is only logged, and startup
			// carries on.
			if(!folder.mkdirs()){
				Log.d(PPGConstant.TAG, "创建文件失败！");
			}
		}
		ppgPicPath = folder.getAbsolutePath();
	}
	
	@SuppressWarnings("unchecked")
	private void initProvinceList() {
		BufferedReader breader = null;
		try {
			// Reads the asset as UTF-8, one line at a time. The lines are joined without newlines,
			// which JSON tolerates because line breaks are only whitespace between tokens.
			breader = new BufferedReader(new InputStreamReader(getAssets().open("province_data.json.txt"),"UTF-8"));
			StringBuffer sBuffer = new StringBuffer();
			String jsonStr = "";
			while ((jsonStr = breader.readLine()) != null) {
				sBuffer.append(jsonStr);
			}
			 
			ObjectMapper objectMapper = new ObjectMapper();
			// Builds the full ArrayList<ProvinceVo> type at runtime. Generics are erased, so
			// without it Jackson would produce a list of maps rather than ProvinceVo objects.
			JavaType type = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, ProvinceVo.class);
			provinceList = objectMapper.readValue(sBuffer.toString(),type);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The reader is closed in finally so the asset stream is released on both the success
			// and the failure path.
			if(breader!=null){
				try {
					breader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void initImageLoaderConfiguration(){
		File cacheDir = StorageUtils.getCacheDirectory(this);
		//缓存容量可调节
		int memoryCacheSize = 4 * 1024 * 1024;
		
		// Three loader threads at priority NORM_PRIORITY - 2 (5 - 2 = 3) process tasks first in,
		// first out. Decoded images kept in memory are capped at 480x800. Disk cache files go into
		// the app cache directory, named by the MD5 of each image's URI.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory() //同一图片在内存中只缓存一种尺寸
				.memoryCache(new LruMemoryCache(memoryCacheSize)) //使用LRU缓存可以缓存图片大小。
				.memoryCacheSize(memoryCacheSize)
				.memoryCacheSizePercentage(13) // 内存缓存占可用内存的13%
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheSize(50*1024*1024)
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 设定磁盘缓存更名机制。
				.imageDownloader(new BaseImageDownloader(this)) // 设定图片下载器
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();
		// ImageLoader is a process-wide singleton, and it has to be initialised before any image
		// is displayed through it.
		ImageLoader.getInstance().init(configuration);
	}
	
	@SuppressWarnings("deprecation")
	public void initDisplayImageOptions() {
        // The same error drawable serves as both the loading placeholder and the failure image.
        // Loaded bitmaps are cached in memory and on disk, rotated according to their EXIF data,
        // and drawn with corners rounded to a radius of 10 pixels.
        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}
}
