/*
 * Extracts a zip archive into a directory with path checks. unzip opens the archive, rejects any
 * entry whose name contains "../", and passes each entry to extractEntry. That method checks that
 * the canonical target stays inside destDir, creates the directory or empty file through
 * ensureDirectory and ensureFile, then streams the entry's bytes. Extraction stops quietly at the
 * first entry whose directory or file can't be created, leaving earlier entries on disk.
 */
package reader.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件工具
 */
public final class FileUtils
{

    /**
     * ensure directory
     *
     * @param folder 文件夹
     * @return isSuccess
     */
    public static boolean ensureDirectory(final File folder)
    {

        if (folder == null)
        {
            return false;
        }

        // An existing plain file at this path yields false; it is not replaced.
        if (folder.exists())
        {
            return folder.isDirectory();
        }
        else
        {
            return folder.mkdirs();
        }

    }

    /**
     * ensure file
     *
     * @param file file
     * @return isSuccess
     */
    public static boolean ensureFile(final File file)
    {
        if (file == null)
        {
            return false;
        }
        // An existing directory yields false; a missing file gets its parent directories first,
        // and an IOException is logged and turned into false.
        if (file.exists())
        {
            return file.isFile();
        }
        else if (ensureDirectory(file.getParentFile()))
        {
            try
            {
                return file.createNewFile();
            }
            catch (IOException e)
            {
                LogUtils.logError(e);
                return false;
            }
        }
        return false;
    }


    public static boolean extractEntry(final File destDir, final List<File> extractedFiles,
                                       ZipFile zipFile, final ZipEntry zipEntry, String name) throws IOException
    {
        File file = new File(destDir + File.separator + name);
        String destPath = destDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Canonical paths resolve "..", "." and links. A separator is appended before the prefix
        // test so a destDir of /out does not accept /outside/x; a target equal to destDir itself
        // passes.
        if (!filePath.equals(destPath) && !filePath.startsWith(destPath.endsWith(File.separator)
                ? destPath : destPath + File.separator))
        {
            throw new IOException("unsecurity zipfile!");
        }
        // The file is recorded before it is created, even if creation then fails.
        extractedFiles.add(file);

        if (zipEntry.isDirectory())
        {
            return ensureDirectory(file);
        }
        else if (!ensureFile(file))
        {
            return false;
        }

        // Copies in 8 KB chunks; FileOutputStream truncates any existing content, and both streams
        // are closed in finally while a read or write IOException still propagates.
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try
        {
            in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] b = new byte[8192];
            int len;
            while ((len = in.read(b)) != -1)
            {
                out.write(b, 0, len);
            }
        }
        finally
        {
            IoUtils.closeQuietly(in, out);
        }
        return true;
    }


    /**
     * 解压zip文件
     *
     * @param zipFile  zip源文件
     * @param destDir  解压后的保存目录
     * @throws Exception e
     */
    public static void unzip(File zipFile, File destDir) throws Exception
    {
        if (zipFile == null)
        {
            return;
        }
        if (destDir == null)
        {
            return;
        }
        final List<File> extractedFiles = new ArrayList<File>();
        ZipFile zipPkg = new ZipFile(zipFile);
        try
        {
            String realrname;
            Enumeration<? extends ZipEntry> entryEnum = zipPkg.entries();
            while (entryEnum.hasMoreElements())
            {
                ZipEntry zipEntry = entryEnum.nextElement();
                realrname = zipEntry.getName();
                // Only the forward-slash form is checked here; the canonical test in extractEntry
                // covers other traversals.
                if (realrname.contains("../"))
                {
                    throw new Exception("unsecurity zipfile!");
                }
                if (!extractEntry(destDir, extractedFiles, zipPkg, zipEntry, realrname))
                {
                    return;
                }
            }
        }
        finally
        {
            // Closed whether the loop ends, returns early or throws.
            zipPkg.close();
        }
    }
}
