/*
 * Packs a software-usage report into the two objects SoftUseInfoUploadInteract sends: a key of
 * device, app and account fields, and a detail list with one item per usage entity. Both are built
 * once in the constructor.
 */
package com.tencent.transfer.apps.cloud;

import BELNONOR.MAP_SUI;
import BELNONOR.MAP_SUIKey;
import BELNONOR.MAP_SUI_DETAIL;
import BELNONOR.MAP_SUI_ITEM;

import com.tencent.qqpim.sdk.core.app.AppContextHolder;
import com.tencent.transfer.services.upload.SoftUseInfoEntity;
import com.tencent.transfer.tool.ReleaseConfig;
import com.tencent.wscl.common.AppVersion;
import com.tencent.wscl.common.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftUseInfoRequest implements InteractRequest {
    
    String sourceId;
    MAP_SUIKey suiKey;
    MAP_SUI_DETAIL suiList;
    
    public SoftUseInfoRequest(String account, List items, String sid) {
        // sourceId must be set before buildKey runs, because buildKey stores it under key 2.
        sourceId = sid;
        suiKey = buildKey(account);
        suiList = buildDetail(items);
    }
    
    public Object getSuiKey() {
        return suiKey;
    }
    
	public Object getSuiList() {
        return suiList;
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
    private MAP_SUIKey buildKey(String account) {
        Map skv = new HashMap();
        skv.put(2, sourceId);
        skv.put(3, "EP_WeShare");
        skv.put(5, DeviceInfo.getDeviceId(AppContextHolder.context));
        skv.put(6, DeviceInfo.getImsi(AppContextHolder.context));
        skv.put(10, DeviceInfo.getModel());
        skv.put(11, DeviceInfo.getRelease() + ";" + DeviceInfo.getBuildId());
        skv.put(7, account);
        skv.put(9, DeviceInfo.getSdk());
        skv.put(13, String.valueOf(ReleaseConfig.getChannelId()));
        skv.put(16, "0");
        // The version string joins name and code: name 2.3 and code 57 give 2.3.57.
        skv.put(4, AppVersion.getVersionName() + "." +  AppVersion.getVersionCode());
        Map ikv = new HashMap();
        ikv.put(102, 2);
        ikv.put(104, 0);
        ikv.put(103, 201);
        ikv.put(105, 2052);
        MAP_SUIKey key = new MAP_SUIKey();
        key.setSkv(skv);
        key.setIkv(ikv);
        return key;
    }
	
	@SuppressWarnings({"unchecked", "rawtypes"})
    private MAP_SUI_DETAIL buildDetail(List list) {
        ArrayList sui_list = new ArrayList();
        // Each element must be a SoftUseInfoEntity or the cast throws. Null elements are skipped,
        // and an empty list yields an empty sui_list.
        for (Object obj : list) {
            SoftUseInfoEntity entity = (SoftUseInfoEntity) obj;
            if (entity != null) {
                MAP_SUI_ITEM item = new MAP_SUI_ITEM();
                Map skv0 = new HashMap();
                skv0.put(2,
                        entity.getLifecycle());
                item.setSkv(skv0);
                Map ikv0 = new HashMap();
                ikv0.put(4102, entity.getNetType());
                ikv0.put(4103,
                        entity.getSucceeded());
                item.setIkv(ikv0);
                // Each item carries exactly one MAP_SUI record.
                ArrayList sui = new ArrayList();
                MAP_SUI sui1 = new MAP_SUI();
                Map ikv1 = new HashMap();
                ikv1.put(1002, entity.getFeatureId());
                // The current time is divided by 1000 and truncated to int, so 12345678 becomes
                // 12345.
                ikv1.put(1003, (int) (entity.getCurrentTime() / 1000L));
                sui1.setIkv(ikv1);
                Map skv1 = new HashMap();
                // The elapsed time is sent as its decimal string.
                skv1.put(1102, String.valueOf(entity.getElapsedTime()));
                String featureValue = entity.getParamValues();
                // Key 1103 is left out when the parameter string is null or empty.
                if (featureValue != null && featureValue.length() > 0) {
                    skv1.put(1103, featureValue);
                }
                sui1.setSkv(skv1);
                sui.add(sui1);
                item.setSui(sui);
                sui_list.add(item);
            }
        }
        MAP_SUI_DETAIL detail = new MAP_SUI_DETAIL();
        detail.setSui_list(sui_list);
        return detail;
    }

}
