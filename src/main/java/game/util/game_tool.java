/*
 * Unpacks zip streams into a folder and copies bundled assets into the app's private files folder.
 * Every entry path is checked with ensureInside before anything is written, so nothing is written
 * outside the destination. installGame extracts the data.zip asset with the more lenient unzip2,
 * which skips entries it cannot place instead of failing. FileResCopy copies one asset file once,
 * then inspects a companion path.
 */
package game.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class game_tool
{
	public static final String GAME_ZIP = "data.zip";
	public static final String DATA_FOLDER = "/data/data" + File.separator;

	static final String TAG = "DATA_TOOL";

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first; the target
	 * may equal the base or lie beneath it, and adding the trailing separator stops a base of
	 * "/a/b" from accepting "/a/bc".
	 */
	private static void ensureInside(File dest, File target) throws IOException
	{
		String base = dest.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		String path = target.getCanonicalPath();
		if (!path.equals(base) && !path.startsWith(prefix))
			throw new IOException("Zip entry outside of destination " + target);
	}

	public static void unzip(InputStream is, File dest) throws IOException
	{
		if (!dest.isDirectory())
			throw new IOException("Invalid Unzip destination " + dest);

		ZipInputStream _is = new ZipInputStream(is);
		ZipEntry ze;
		while ((ze = _is.getNextEntry()) != null)
		{
			String path = dest.getAbsolutePath() + File.separator + ze.getName();
			ensureInside(dest, new File(path));
			// A folder entry only makes its folder.
			if (ze.isDirectory())
			{
				File ed = new File(path);
				if (!ed.isDirectory() && !ed.mkdirs())
					throw new IOException("Unable to create folder " + ed);
				continue;
			}
			// Only names containing "/" can need parent folders; other entries go straight into
			// dest, which is already known to be a folder.
			if (ze.getName().indexOf("/") != -1)
			{

				File ef = new File(path);
				File ef_parent = ef.getParentFile();

				if (!ef_parent.exists())
				{
					boolean bResult = ef_parent.mkdirs();
					if (!bResult)
						throw new IOException("Unable to create folder " + ef_parent);
				}

			}

			FileOutputStream fout = new FileOutputStream(path);
			byte[] bytes = new byte[16384];
			
			for (int c = _is.read(bytes); c != -1; c = _is.read(bytes))
			{
				fout.write(bytes, 0, c);
			}
			// The output is closed only after the whole entry is copied; any IOException aborts
			// the remaining entries.
			_is.closeEntry();
			fout.close();
		}
		_is.close();
	}
	
	
	public static void unzip2(InputStream is, File dest) throws IOException
	{
		if (!dest.isDirectory())
			throw new IOException("Invalid Unzip destination " + dest);

		ZipInputStream _is = new ZipInputStream(is);
		ZipEntry ze;
		while ((ze = _is.getNextEntry()) != null)
		{
			// Unlike unzip, any failure while preparing the path, including an entry outside dest,
			// is caught below, so that entry is skipped and extraction continues.
			String path = dest.getAbsolutePath() + File.separator + ze.getName();
			FileOutputStream fout = null;
			try
			{
				File ef = new File(path);
				ensureInside(dest, ef);
				File ef_parent = ef.getParentFile();

				if (ef_parent.exists() == false)
				{
					ef_parent.mkdirs();
				}
				else if ( ef_parent.isDirectory() == false )
				{
					// A plain file standing where a parent folder is needed is removed so the
					// folder can be made.
					ef_parent.delete();
					ef_parent.mkdirs();
				}

				// Only entries whose name contains a dot are written out as files;
				// existing regular files are left untouched.
				if (!ef.exists())
				{
					if (ef.getName().indexOf(".") != -1)
					{
						fout = new FileOutputStream(ef);
					}
				}
				else if ( ef.isDirectory() )
				{
					if ( ef.getName().indexOf(".") != -1)
					{
						// File.delete only removes an empty folder; if it fails, opening the
						// stream throws, fout stays null and the entry is skipped.
						ef.delete();
						fout = new FileOutputStream(ef);
					}
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			if ( fout != null )
			{
				byte[] bytes = new byte[32768];
				for (int c = _is.read(bytes); c != -1; c = _is.read(bytes))
				{
					fout.write(bytes, 0, c);
				}
				fout.close();
			}
			// Closing the entry discards the data of any entry that was not written.
			_is.closeEntry();
		}
		_is.close();
	}
	
	static public void FileResCopy(Context ctx) throws IOException
	{
		try
		{
			InputStream inputStream = ctx.getAssets().open("ttest.asp");
			
			// Both paths point into /data/data/<package>/files, which mkdirs creates if it is
			// missing.
			File pF = new File(DATA_FOLDER + ctx.getPackageName() + File.separator + "files");
			File pFf = new File(DATA_FOLDER + ctx.getPackageName() + File.separator + "files" + File.separator + "ttest.asp");
			
			// The asset is copied only when the target does not exist yet, so a later call never
			// overwrites it; all errors here are printed and swallowed.
			if (pFf.exists() == false)
			{
				if (pF.exists() == false)
				{
					pF.mkdirs();
				}
				
				OutputStream myOutput = new FileOutputStream(pFf);
				byte[] buff = new byte[4096];
				int readByte = 0;
				while ((readByte = inputStream.read(buff)) != -1)
				{
					myOutput.write(buff, 0, readByte);
				}
				myOutput.flush();
				myOutput.close();
			}
			inputStream.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	
		{
			File pF = 
			new File(DATA_FOLDER + ctx.getPackageName() + File.separator + "files" + File.separator + "ttest.asd");
			
			if ( pF.exists() )
			{
				// Removes the path only if it is a folder, and only succeeds if that folder is
				// empty; the remaining branches just log.
				if ( pF.isDirectory() == true )
				{
					Log.d(TAG, "dd");
					pF.delete();
				}
				
				File pF2 = 
				new File(DATA_FOLDER + ctx.getPackageName() + File.separator + "files" + File.separator + "ttest.asp");
				
				if ( pF2.exists() )
				{
					if ( pF2.isDirectory() == true )
					{
						Log.d(TAG, "dd");
					}
					Log.d(TAG, "dd");
				}
				Log.d(TAG, "dd");
			}
			else
			{
				Log.d(TAG, "dd");
			}
		}
	}

	public static void installGame(Context ctx, File dir) throws IOException
	{
		Log.d(TAG, "Installing game data.zip in " + dir);
		InputStream isAsset = ctx.getAssets().open(GAME_ZIP);
		// unzip2 closes the asset stream once every entry is read.
		unzip2(isAsset, dir);
	}

	public static void sleep(long wait)
	{
		try
		{
			// Any exception, including an interrupt, is ignored, so the call may return before the
			// full wait.
			Thread.sleep(wait);
		}
		catch (Exception e)
		{
		}
	}

}
