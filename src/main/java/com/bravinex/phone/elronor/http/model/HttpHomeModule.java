/*
 * Response model for the home page layout. It extends HttpData with an Extra that holds a version
 * string and a list of HomeModule entries, and each entry may nest a list of HomeChildModule
 * entries. Lombok's @Data supplies the accessors, and callSuper makes equality include HttpData's
 * own fields.
 */
package com.bravinex.phone.elronor.http.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class HttpHomeModule extends HttpData implements Serializable {

    private Extra extra;
    private List<HomeModule> moduleList;

    /**
     * Lombok's generated equals calls canEqual on the other object, so two objects are equal only
     * when both sides are HttpHomeModule instances.
     */
    @Override
    public boolean canEqual(Object o) {
        return o instanceof HttpHomeModule;
    }

    @Data
    public static class HomeModule implements Serializable {
        private String linkUrl;//链接
        private String moduleType;//模块类型
        private String tag;//标签
        private String moduleName;//模块标题
        private String categoryId;//类别Id
        private String poster;///封面
        private String moduleCode;
        private List<HomeChildModule> childModuleList;//子模块集合

        public boolean canEqual(Object o) {
            return o instanceof HomeModule;
        }

        /**
         * Has the same fields as HomeModule plus showType, and it nests no further lists.
         */
        @Data
        public static class HomeChildModule implements Serializable {
            private String linkUrl;//链接
            private String moduleType;//模块类型
            private String tag;//标签
            private String moduleName;//模块标题
            private String categoryId;//类别Id
            private String poster;///封面
            private String showType;
            private String moduleCode;

            public boolean canEqual(Object o) {
                return o instanceof HomeChildModule;
            }
        }
    }

    @Data
    public static class Extra implements Serializable{
        private String version;

        public boolean canEqual(Object o) {
            return o instanceof Extra;
        }
    }
}
