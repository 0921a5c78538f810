/*
 * Filled from one element of the items answer. Missing numbers become 0 and missing strings become
 * empty.
 */
package com.lanlevio.camera.bean.matting;

import java.io.Serializable;

/**
 * One matting picture of a category, with how many users have used it.
 */
public class MattingBean implements Serializable {
    public int id;
    public String name;
    public String imageUrl;
    public int userNum;
}
