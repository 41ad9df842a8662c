package com.tormedex.activity.comic;

import java.io.Serializable;

/**
 * 漫画目录的分页标签: index 0 is "all", index n the n-th block of chapters; dis is the number of
 * chapters in the block, name its label ("1-20").
 */
public class ComicTagBean implements Serializable {

    public int index;

    public int dis;

    public String name;

    public boolean isSelected;

    public ComicTagBean(int index, int dis, String name, boolean isSelected) {
        this.index = index;
        this.dis = dis;
        this.name = name;
        this.isSelected = isSelected;
    }
}
