package com.lanlevio.camera.vw.aty.camera.result;

/**
 * Result page of the ancient-face function (107); it shows its result as the common page does.
 */
public class AncientFaceResultActivity extends CommonFaceResultActivity {
}
