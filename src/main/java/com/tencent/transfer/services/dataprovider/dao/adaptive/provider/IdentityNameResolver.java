/*
 * Resolver that returns every value unchanged, null included; it is used when no other resolver is
 * configured.
 */
package com.tencent.transfer.services.dataprovider.dao.adaptive.provider;

import android.content.Context;

public class IdentityNameResolver implements NameResolver {

    
    private Context context;

    public IdentityNameResolver(Context context) {
        this.context = context;
    }
    
    @Override
    public String resolve(String valueStr) {
        return valueStr;
    }

}
