/*
 * Value object for one operation item: display name, path, size, icon, version name and code, md5,
 * signature and an operation type. Its equals and hashCode let instances be compared or kept in
 * hash collections by their version, md5 and signature fields.
 */
package com.tencent.transfer.services.dataprovider.entity;

import android.graphics.drawable.Drawable;

/**
 * Equality uses only version, versionCode, md5 and sign; name, path, sizeMb, icon and
 * operateType do not take part.
 */
public class OperateDetail {
    public String name;

    /**
     * Kept as a double in megabytes. No conversion from bytes happens here.
     */
    public double sizeMb;

    public Drawable icon;

    public String path;

    public String version;

    public int versionCode;

    public String md5;

    public String sign;

    public int operateType;

    /**
     * Holds the simple class name, "OperateDetail", for use as a log tag.
     */
    public static final String TAG = OperateDetail.class.getSimpleName();

    public OperateDetail(String name,
                         String path,
                         double sizeMb,
                         Drawable icon,
                         String version,
                         int versionCode,
                         String md5,
                         String sign) {
        // The shorter form always sets operateType to 0.
        this(name, path, sizeMb, icon, version, versionCode, md5, sign, 0);
    }

    /**
     * Stores each argument as given, with no null or range checks. The eight-argument form
     * delegates here.
     */
    public OperateDetail(String name,
                         String path,
                         double sizeMb,
                         Drawable icon,
                         String version,
                         int versionCode,
                         String md5,
                         String sign,
                         int operateType) {
        this.name = name;
        this.sizeMb = sizeMb;
        this.icon = icon;
        this.path = path;
        this.version = version;
        this.versionCode = versionCode;
        this.md5 = md5;
        this.sign = sign;
        this.operateType = operateType;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if (null != obj && obj instanceof OperateDetail) {
            OperateDetail objDetail = (OperateDetail)obj;
            // Each string is compared null-safely: two nulls match, and a null against a non-null
            // does not. For example, version null on both sides, with equal md5, sign and
            // versionCode, gives true.
            ret = (version == null ? objDetail.version == null : version
                .equals(objDetail.version))
                && (md5 == null ? objDetail.md5 == null : md5.equals(objDetail.md5))
                && (sign == null ? objDetail.sign == null : sign.equals(objDetail.sign))
                && (versionCode == objDetail.versionCode);
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the multiply-by-31 pattern, so equal
        // objects get equal hashes. For example, version, md5 and sign all null with versionCode 5
        // gives ((0*31+0)*31+0)*31+5 = 5.
        int result = version == null ? 0 : version.hashCode();
        result = 31 * result + (md5 == null ? 0 : md5.hashCode());
        result = 31 * result + (sign == null ? 0 : sign.hashCode());
        result = 31 * result + versionCode;
        return result;
    }

}
