package com.jalvetra.pay.ysbmpos.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The version file: isForce "0" is an update that can't be put off.
 */
public class VersionInfo implements Serializable {
    public int verCode;
    public String verName;
    public String isForce;
    public String url;
    public String apkname;
    public List<String> update_infos;
}
