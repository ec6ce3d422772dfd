/*
 * Works out which data-access configuration strings apply to this device (contacts, groups, SMS,
 * call log, bookmarks, utils) from its model, manufacturer and ROM display version, all read once
 * in the constructor. load() first tries a private cache file written by an earlier run. If that
 * file is missing or has the wrong version, it picks an asset XML by manufacturer, finds the dao
 * node for the model, resolves the ROM-specific or default rom section, and writes the result back
 * to the cache. Callers must construct the loader, call load(), then read the getters; every step
 * shares the instance fields, so one instance is not meant for concurrent use.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.wscl.common.PLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * ConfigLoader 读取配置xml 的核心类 先建立一个缓存文件，然后下次读取的时候 就先取缓存文件
 *
 */
public class AdaptiveConfigLoader {

    private static final String TAG = "ConfigLoader";
    /**
     * Format number written into the cache file; a cache whose number differs is re-parsed from
     * the assets and rewritten.
     */
    private static final int VERSION = 2;
    /**
     * Set by loadCacheFile, and reset by load() when reading fails; together with cacheVersion it
     * decides whether the assets are parsed.
     */
    private boolean hasCacheFile = false;

    private Context context;

    private String model = null;
    private String rom = null;
    private String manufacturer = null;

    /**
     * Stays -1 until a "verson" tag with a numeric first attribute is read from the cache, so -1
     * means the cache has no usable version.
     */
    private int cacheVersion = -1;
    private String utilsDaoString;
    private String contactDaoString;
    private String groupDaoString;
    private String smsDaoString;
    private String calllogDaoString;
    private String bookmarkDaoString;

    /**
     * Values from a rom node with no attributes (the default section); they are copied into the
     * fields above only when no rom node matches this device's ROM.
     */
    private String romContactDaoString;
    private String romGroupDaoString;
    private String romSmsDaoString;
    private String romCalllogDaoString;
    private String romUtilsDaoString;
    private String romBookmarkDaoString;
    
    /**
     * Asset file name chosen by selectConfigXml just before parseDaoConfig opens it.
     */
    private String xmlName;

    /**
     * Milliseconds spent in the last load(); only reported by toString.
     */
    private long durationTime = 0;

    /***** 功能：初始化基本信息（机型、厂商、ROM）****/
    public AdaptiveConfigLoader(Context context) {
        this.context = context;
        // An empty model is stored as null, which makes load() do nothing at all.
        model = TextUtils.isEmpty(Build.MODEL) ? null : Build.MODEL;
        manufacturer = getManufacturer();
        rom = getRomDisplayVersion();
    }

    /***** 功能: 获取厂商的ROM版本 ****/
    private String getRomDisplayVersion() {
        String str = null;
        try {
            Class<?> localClass = Class.forName("android.os.Build");
            Field localField = localClass.getDeclaredField("DISPLAY");
            // DISPLAY is static, so the object passed to Field.get is ignored; any reflection
            // failure returns null instead of a placeholder.
            str = (String)localField.get(localClass);
        } catch (ClassNotFoundException e) {
            PLog.error(TAG, "getRomMessage():" + e.toString());
            e.printStackTrace();
            return null;
        } catch (NoSuchFieldException e) {
            PLog.error(TAG, "getRomMessage():" + e.toString());
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            PLog.error(TAG, "getRomMessage():" + e.toString());
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            PLog.error(TAG, "getRomMessage():" + e.toString());
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            PLog.error(TAG, "getRomMessage():" + e.toString());
            e.printStackTrace();
            return null;
        }
        // Only a successful but empty read becomes "UNKOWN", so rom is null only after an
        // exception; parseRomSection then skips ROM matching.
        if (str == null || str.equals("")) {
            str = "UNKOWN";
        }
        return str;
    }

    // 获取厂商
    /***** 功能: 获取手机厂商， 都要小写 ****/
    private String getManufacturer() {
        String str = null;
        try {
            Class<?> localClass = Class.forName("android.os.Build");
            Field localField = localClass.getField("MANUFACTURER");
            // The null receiver is allowed because MANUFACTURER is a static field.
            str = (String)localField.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            str = null;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            str = null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            str = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            str = null;
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        if (str == null) {
            return null;
        } else {
            // Lower-cased with Locale.US so the substring match in parseConfigName does not depend
            // on the device locale.
            str = str.toLowerCase(Locale.US);
            return str;
        }
    }

    /***** 功能:加载LOADER ****/
    public void load() {
        // Without a model no dao node can be matched, so the getters stay null.
        if (model != null) {
            // 判断model必须已知
            long startTime = System.currentTimeMillis();
            try {
                // load的顺序是 读取已有信息，根据已有信息判断后再选择是读资源文件还是读本地文件
                loadCacheFile();
            } catch (Exception e) {
                // A missing cache makes openFileInput throw FileNotFoundException, which lands
                // here and forces a fresh parse.
                hasCacheFile = false;
                PLog.error(TAG, "start2ParseXML()" + e.toString());
            }
            // Both checks are needed: loadCacheFile may leave hasCacheFile true with an old
            // version number, for example 1, which fails the comparison with 2.
            if (hasCacheFile && cacheVersion == VERSION) {
                // 缓存可用，不需要重新解析
            } else {
                // Clears anything partly read from a stale cache before the assets are parsed,
                // then saves the fresh result so the next load() can use the cache.
                clearDaoStrings();
                parseDaoConfig();
                saveCacheFile();
            }
            // Measured even when the cache was used, so it shows how long either path took.
            durationTime = System.currentTimeMillis() - startTime;
        }
    }

    /***** 将数据写入本地cache文件 ****/
    private void saveCacheFile() {
        FileOutputStream out = null;
        try {
            StringBuilder builder = new StringBuilder();
            // The "verson" tag is written ahead of the dao node so that parseCacheFile reads the
            // version number before it stops at the dao node.
            builder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?> \n"); // 将数据写入缓存文件中
            builder.append("<verson num=\"").append(VERSION).append("\"></verson> \n");
            builder.append(
                    "<!-- please do not delete this file, this file can let your app launching very fast --> \n");
            // The model attribute is what parseCacheFile compares against the current model when
            // it reads the file back.
            builder.append("<dao model = \"").append(model).append("\"> \n");
            // Empty strings are left out, so reading the file back leaves those fields null.
            if (!TextUtils.isEmpty(contactDaoString)) {
                builder.append("<contact>").append(contactDaoString).append("</contact> \n");
            }
            if (!TextUtils.isEmpty(groupDaoString)) {
                builder.append("<group>").append(groupDaoString).append("</group> \n");
            }
            if (!TextUtils.isEmpty(smsDaoString)) {
                builder.append("<sms>").append(smsDaoString).append("</sms> \n");
            }
            if (!TextUtils.isEmpty(bookmarkDaoString)) {
                builder.append("<bookmark>").append(bookmarkDaoString).append("</bookmark> \n");
            }
            if (!TextUtils.isEmpty(calllogDaoString)) {
                builder.append("<calllog>").append(calllogDaoString).append("</calllog> \n");
            }
            if (!TextUtils.isEmpty(utilsDaoString)) {
                builder.append("<utils>").append(utilsDaoString).append("</utils> \n");
            }
            builder.append("</dao>");
            // MODE_PRIVATE replaces any earlier cache file with the same name.
            out = context.openFileOutput("adaptive_config_cache.wxm", Context.MODE_PRIVATE);
            try {
                // Encoded as UTF-8 to match the encoding parseCacheFile gives the parser.
                byte[] bytes = builder.toString().getBytes("UTF-8"); // 以二进制形式写入
                out.write(bytes);
            } catch (Exception e) {
                PLog.error(TAG, "daoString2LocalFile():" + e.toString());
            }
            out.flush();
        } catch (Throwable throwable) {
            PLog.error(TAG, "daoString2LocalFile():" + throwable.toString());
        } finally {
            // The stream is closed in finally whether or not the write succeeded.
            try {
                if (null != out) {
                    out.close();
                    out = null;
                }
            } catch (IOException e) {
                PLog.error(TAG, "daoString2LocalFile():" + e.toString());
            }
        }
    }

    /***** 功能: 读取本地的CACHE文件, 有问题则设置为false ****/
    private void loadCacheFile() throws FileNotFoundException {
        // 如果文件存在的话，那么真的也是要读取一遍了--．－－
        FileInputStream fis = context.openFileInput("adaptive_config_cache.wxm");
        // openFileInput reports a missing file by throwing, so the else branch is a fallback that
        // the caller does not depend on.
        if (null != fis) {
            hasCacheFile = true;
            // parseCacheFile fills cacheVersion and, for a matching model, the dao strings, and it
            // closes the stream.
            parseCacheFile(fis); // 解析文件中的数据
        } else {
            hasCacheFile = false;
            cacheVersion = -1;
        }
        // A file that parsed but held no readable version is treated as if there were no cache.
        if (cacheVersion == -1) { // 文件存在，但是没有读到版本号，那么依然认为这个文件没有
            hasCacheFile = false;
        }
        PLog.info(TAG, " initFile hasFile? -> " + hasCacheFile);
    }

    /**
     * Copies the default rom section into the fields the getters return, including bookmark.
     */
    private void applyRomDaoStrings() {
        contactDaoString = romContactDaoString;
        groupDaoString = romGroupDaoString;
        smsDaoString = romSmsDaoString;
        calllogDaoString = romCalllogDaoString;
        utilsDaoString = romUtilsDaoString;
        bookmarkDaoString = romBookmarkDaoString;
    }

    private void clearDaoStrings() {
        contactDaoString = null;
        groupDaoString = null;
        smsDaoString = null;
        calllogDaoString = null;
        utilsDaoString = null;
        bookmarkDaoString = null;

        romContactDaoString = null;
        romGroupDaoString = null;
        romSmsDaoString = null;
        romCalllogDaoString = null;
        romUtilsDaoString = null;
    }
    
    // 设置xmlName
    private void selectConfigXml(){
        // Used when the manufacturer is unknown or no config entry matches it, or when config.xml
        // cannot be read.
        xmlName = "adaptive_config_default.xml";
        
        if (manufacturer != null) {
            // parseConfigName calls indexOf on manufacturer, so it must not run with a null
            // manufacturer.
            parseConfigName();
        }
        
        PLog.info(TAG, "manufacturer = " + manufacturer + "||  xmlName = " + xmlName);
    }
    
    /**
     * 读取XML
     * 注意传入的厂商manufacturer都要小写
     */
    private void parseConfigName(){
        InputStream in = null;
        try {
            
            //以下就是PULL方式解析XML文档
            in = context.getAssets().open("config.xml"); // 获得xml资源文件的输入流
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = pullParserFactory.newPullParser();        // 获取XmlPullParser的实例
            if (null != in) {
                try {
                    pullParser.setInput(in, "UTF-8");                            // 设置输入流 并指明编码方式
                } catch (Exception e) {
                    // If setting the input fails, the parser is reset and the read that follows
                    // fails into the outer catch, leaving the default xmlName.
                    pullParser.setInput(null);
                    PLog.error(TAG, "parseXMLName():" + e.toString());
                }
                int eventType = pullParser.getEventType();

                while (XmlPullParser.END_DOCUMENT != eventType) {

                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            // No meaning
                            break;

                        case XmlPullParser.START_TAG:                            // 读到start_tag
                            String tagName = pullParser.getName();                  // 获取某个特定一个
                            if (!"config".equals(tagName)) { // 跳过
                                break;
                            }
                            // The first attribute of each config tag is lower-cased and matched as
                            // a substring of the manufacturer; for example, an attribute "ABC"
                            // matches the manufacturer "abcmobile" because indexOf("abc") is 0.
                            String configName = pullParser.getAttributeValue(0).toLowerCase(Locale.US);
                            //注意传入的厂商manufacturer都要小写
                            if(!TextUtils.isEmpty(configName) && manufacturer.indexOf(configName) != -1){
                                // The file name is the config element's text; if it is empty, the
                                // default name stays in place.
                                String fileName = readNodeText(pullParser);
                                if(!TextUtils.isEmpty(fileName)){
                                    xmlName = fileName;
                                }
                                // The first matching config entry wins, and the return still runs
                                // the finally block that closes the stream.
                                return;
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        default:
                            break;
                    }
                    eventType = pullParser.next();
                }
            }
        } catch(XmlPullParserException e2){
            PLog.error(TAG, "parseXMLName()" + e2.toString());
        } catch (Exception e) {
            PLog.error(TAG, "parseXMLName()" + e.toString());
        }finally {
            try {
                if (null != in) {
                    in.close();
                    in = null;
                }
            } catch (IOException e) {
                PLog.error(TAG, "parseXMLName():" + e.toString());
            }
        }
    }

    private void parseDaoConfig() {
        // 开始对配置文件解析， 看不明白的加官方API即可
        InputStream in = null;
        try {
            // Must run first because it sets the xmlName that is opened on the next step.
            selectConfigXml();    // 设置xmlName
            boolean daoNodeFound = false;

            in = context.getAssets().open(xmlName); // 获得xml资源文件的输入流
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = pullParserFactory.newPullParser();        // 获取XmlPullParser的实例
            if (null != in) {
                try {
                    pullParser.setInput(in, "UTF-8");                            // 设置输入流 并指明编码方式
                } catch (Exception e) {
                    PLog.error(TAG, "parse()" + e.toString());
                }
                int eventType = pullParser.getEventType();

                while (XmlPullParser.END_DOCUMENT != eventType) {
                    // A dao node counts only if its first attribute equals the model; if it has
                    // more attributes, its ver.incremental must also equal the build's incremental
                    // value, so a versioned node for another build is passed over.
                    if (XmlPullParser.START_TAG == eventType && "dao".equals(pullParser.getName())
                            && model.equals(pullParser.getAttributeValue(0))) {
                        // 如果只有model属性，那么说明是默认的， 否则就是根据版本相应定制的
                        if ((pullParser.getAttributeCount() == 1)
                                || (getBuildIncremental().equals(pullParser.getAttributeValue(null,
                                        "ver.incremental")))) {
                            // The loop stops with the parser still on the matching start tag,
                            // which is where parseRomSection expects to begin.
                            daoNodeFound = true;
                            break;
                        }
                    }
                    eventType = pullParser.next();
                }
                // If no node matches, the fields stay null after load() cleared them.
                if (daoNodeFound) {
                    parseRomSection(pullParser);
                }
            }
        } catch (XmlPullParserException e1) {
            PLog.error(TAG, "parse():" + e1.toString());
        } catch (Exception e) {
            PLog.error(TAG, "parse():" + e.toString());
        } finally {
            try {
                if (null != in) {
                    in.close();
                    in = null;
                }
            } catch (IOException e) {
                PLog.error(TAG, "parse():" + e.toString());
            }
        }
    }

    private void parseCacheFile(InputStream in) {
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = pullParserFactory.newPullParser();
            try {
                pullParser.setInput(in, "UTF-8");
            } catch (Exception e) {
                PLog.error(TAG, "parse():" + e.toString());
            }

            int eventType = pullParser.getEventType();

            // The labelled break lets the dao case leave the while loop from inside the switch.
            cacheLoop: while (XmlPullParser.END_DOCUMENT != eventType) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = pullParser.getName();
                        // Parse the dao node, then stop reading
                        if ("dao".equals(tagName) && model.equals(pullParser.getAttributeValue(0))) {
                            // Values from the cache go straight into the fields the getters
                            // return; the cache holds no rom sections.
                            parseDaoNodes(pullParser, false, "dao");
                            break cacheLoop;
                        } else if ("verson".equals(tagName)) {
                            try {
                                // A non-numeric version is logged and leaves cacheVersion at -1,
                                // which loadCacheFile treats as no cache.
                                cacheVersion = Integer.parseInt(pullParser.getAttributeValue(0));
                            } catch (Exception e) {
                                PLog.error(TAG, "parse():" + e.toString());
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException e1) {
            PLog.error(TAG, "parse():" + e1.toString());
        } catch (Exception e) {
            PLog.error(TAG, "parse():" + e.toString());
        } finally {
            try {
                if (null != in) {
                    in.close();
                    in = null;
                }
            } catch (IOException e) {
                PLog.error(TAG, "parse():" + e.toString());
            }
        }
    }

    /**
     * 也是要一口气读完
     * 
     * @param pullParser
     * @throws IOException
     * @throws XmlPullParserException
     */
    private void parseRomSection(XmlPullParser pullParser) throws IOException, XmlPullParserException {
        // Starts at the event after the matched dao start tag and reads up to its end tag, so a
        // later dao node for another model is never visited.
        int eventType = pullParser.next();
        boolean defaultFound = false;
        boolean romFound = false;

        // Clearing here means a dao node with no usable rom section leaves every field null.
        clearDaoStrings();

        final boolean isRom = !TextUtils.isEmpty(rom);
        // 读到</dao>为止
        while (XmlPullParser.END_DOCUMENT != eventType
                && !(XmlPullParser.END_TAG == eventType && "dao".equals(pullParser.getName()))) {
            if (XmlPullParser.START_TAG == eventType && "rom".equals(pullParser.getName())) {
                // A rom node with no attributes is the default section, and it is read into the
                // rom* holding fields rather than the live fields.
                if (0 == pullParser.getAttributeCount()) {
                    defaultFound = true;
                    parseDaoNodes(pullParser, true, "rom");
                } else if (isRom
                        && rom.equals(pullParser.getAttributeValue(null, "value"))) {
                    // A rom node whose value attribute equals this device's ROM writes directly
                    // into the live fields.
                    romFound = true;
                    parseDaoNodes(pullParser, false, "rom");
                }
            }
            eventType = pullParser.next();
        }
        // 没有匹配当前ROM的节点时，使用默认的rom节点
        if (!romFound && defaultFound) {
            // The default is applied only when no specific rom node matched; when both exist, the
            // specific values stay in place whichever comes first in the file.
            applyRomDaoStrings();
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("model=").append(model);
        // rom is only null after a reflection failure, so this placeholder is used just for
        // logging.
        builder.append("--rom=").append((rom == null) ? "UNKNOW" : rom);
        builder.append("--manufacturer=").append(manufacturer);

        builder.append("--contactDaoString=").append(contactDaoString);
        builder.append("--groupDaoString=").append(groupDaoString);
        builder.append("--sMSDaoString=").append(smsDaoString);
        builder.append("--calllogDaoString=").append(calllogDaoString);
        builder.append("--bookMarkDaoString= ").append(bookmarkDaoString);
        builder.append("--utilsDaoString=").append(utilsDaoString);

        builder.append("--verson=").append(cacheVersion);
        builder.append("--durationTime=").append(durationTime);
        
        return builder.toString();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 读取endTagName节点下的各个dao节点
     * 
     * @param pullParser
     * @param isRom
     * @throws IOException
     * @throws XmlPullParserException
     */
    private final void parseDaoNodes(final XmlPullParser pullParser, final boolean isRom, String endTagName)
            throws IOException, XmlPullParserException {
        // Without an end-tag name the loop would have no stopping point, so nothing is read.
        if (TextUtils.isEmpty(endTagName)) {
            return;
        }
        // Starts after the current start tag, which is dao for the cache and rom for the asset
        // file.
        int eventType = pullParser.next();

        nodeLoop: while (XmlPullParser.END_DOCUMENT != eventType) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Each recognised child's trimmed text goes to a rom* holding field when isRom
                    // is true, otherwise to the live field through its setter; a repeated child
                    // overwrites the earlier value.
                    if ("contact".equals(pullParser.getName())) {
                        String contactDao = readNodeText(pullParser);
                        if (isRom) {
                            this.romContactDaoString = contactDao;
                        } else {
                            setContactDaoString(contactDao);
                        }
                    } else if ("group".equals(pullParser.getName())) {
                        String groupDao = readNodeText(pullParser);
                        if (isRom) {
                            this.romGroupDaoString = groupDao;
                        } else {
                            setGroupDaoString(groupDao);
                        }
                    } else if ("sms".equals(pullParser.getName())) {
                        String smsDao = readNodeText(pullParser);
                        if (isRom) {
                            this.romSmsDaoString = smsDao;
                        } else {
                            setSmsDaoString(smsDao);
                        }
                    } else if ("bookmark".equals(pullParser.getName())) {
                        String bookMarkDao = readNodeText(pullParser);
                        if (isRom) {
                            this.romBookmarkDaoString = bookMarkDao;
                        } else {
                            setBookmarkDaoString(bookMarkDao);
                        }
                    } else if ("calllog".equals(pullParser.getName())) {
                        String calllogDao = readNodeText(pullParser);
                        if (isRom) {
                            this.romCalllogDaoString = calllogDao;
                        } else {
                            setCalllogDaoString(calllogDao);
                        }
                    } else if ("utils".equals(pullParser.getName())) {
                        String utilsDao = readNodeText(pullParser);
                        if (isRom) {
                            this.romUtilsDaoString = utilsDao;
                        } else {
                            setUtilsDaoString(utilsDao);
                        }
                    } else {
                        // Unrecognised start tags are skipped without reading their content.
                        break;
                    }
                // This case is reached both for real end tags and by fall-through after a
                // recognised child has been read; the loop ends on the end tag named endTagName,
                // for example </rom>.
                case XmlPullParser.END_TAG:
                    if (endTagName.equals(pullParser.getName())) {
                        break nodeLoop;
                    }
                default:
                    break;
            }
            eventType = pullParser.next();
        }
    }

    private final String readNodeText(final XmlPullParser pullParser) {
        String text = null;
        try {
            // Advances exactly one event; an empty element such as <sms></sms> gives END_TAG here,
            // so null is returned and that end tag has already been consumed.
            if (XmlPullParser.TEXT == pullParser.next()) {
                text = pullParser.getText();
                if(null != text){
                    text = text.trim();
                }
            }
        } catch (Exception e) {
            PLog.error(TAG, "getNodeText():" + e.toString());
        }

        return text;
    }

    // 读取系统属性 ro.build.version.incremental
    private String getBuildIncremental() {
        String incremental = "";
        try {
            // SystemProperties is not in the public SDK, so it is reached through reflection; any
            // failure yields an empty string.
            Class<?> SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);
            incremental = (String)get.invoke(SystemProperties,
                    "ro.build.version.incremental");
        } catch (IllegalArgumentException e) {
            // no log
        } catch (Exception ignored) {
        }
        // Never returns null, so the caller's equals call is always made on a string.
        return (incremental == null) ? "" : incremental;
    }

    /**
     * Each getter returns null until load() has filled the field, and also when neither the cache
     * nor the assets had an entry for that data type.
     */
    public String getUtilsDaoString() {
        return utilsDaoString;
    }

    public void setUtilsDaoString(String utilsDaoString) {
        this.utilsDaoString = utilsDaoString;
    }

    public String getContactDaoString() {
        return contactDaoString;
    }

    public void setContactDaoString(String contactDaoString) {
        this.contactDaoString = contactDaoString;
    }

    public String getGroupDaoString() {
        return groupDaoString;
    }

    public void setGroupDaoString(String groupDaoString) {
        this.groupDaoString = groupDaoString;
    }

    public String getSmsDaoString() {
        return smsDaoString;
    }

    public void setSmsDaoString(String smsDaoString) {
        this.smsDaoString = smsDaoString;
    }

    public String getCalllogDaoString() {
        return calllogDaoString;
    }

    public void setCalllogDaoString(String calllogDaoString) {
        this.calllogDaoString = calllogDaoString;
    }

    public String getBookmarkDaoString() {
        return bookmarkDaoString;
    }

    public void setBookmarkDaoString(String bookmarkDaoString) {
        this.bookmarkDaoString = bookmarkDaoString;
    }
}
