// Stand-in for the Baidu content ad SDK: font size of the landing page.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
