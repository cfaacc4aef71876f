/*
 * A variant of the home-module response that holds only moduleList. The unqualified HomeModule
 * here names a type in this package, not the nested HttpHomeModule.HomeModule.
 */
package com.bravinex.phone.elronor.http.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HttpHomeModuleData extends HttpData implements Serializable {
    private List<HomeModule> moduleList;

    @Override
    public boolean canEqual(Object o) {
        return o instanceof HttpHomeModuleData;
    }
}
