/*
 * Hands the href to ListParser.parseChapters and returns its ReadDuration list unchanged.
 */
package reader.util;

import layout.ListParser;

import reader.core.ReadDuration;

import java.util.ArrayList;

public class ChapterListLoader
{

    public static ArrayList<ReadDuration> loadChapterList(String href)
    {
        return ListParser.parseChapters(href);
    }

}
