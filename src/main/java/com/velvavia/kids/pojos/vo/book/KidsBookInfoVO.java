/*
 * Adds to a book page the names and File objects of its image, text, text copy and audio.
 */
package com.velvavia.kids.pojos.vo.book;

import com.velvavia.kids.pojos.dao.KidsBookPage;
import lombok.Data;

import java.io.File;

/**
 * Each name field pairs with the File field declared right after it.
 */
@Data
public class KidsBookInfoVO extends KidsBookPage {
    //图片名称
    private String imageName;
    // 图片文件
    private File image;
    //文字名称
    private String textName;
    //文字文件
    private File text;
    //副本名称
    private String textCopyName;
    //副本文件
    private File textCopy;
    //音频名称
    private String audioName;
    //音频文件
    private File audio;

}
