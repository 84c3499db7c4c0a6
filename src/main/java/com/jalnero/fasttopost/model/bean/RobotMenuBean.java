/*
 * Mirrors the nesting of the robot menu JSON with one class per level, so the item names are
 * reached through getExt().getMsgtype().getChoice().getItems(). There are no setters, because Gson
 * fills the private fields directly.
 */
package com.jalnero.fasttopost.model.bean;

import java.util.List;

/**
 * The customer-service robot's welcome menu, parsed with Gson from the greeting text:
 * {"ext":{"msgtype":{"choice":{"items":[{"name":"..."}]}}}}.
 */
public class RobotMenuBean {
    /**
     * A level missing from the JSON stays null, so each getter in the chain can return null and
     * every step needs a check.
     */
    private ExtBean ext;

    public ExtBean getExt() {
        return ext;
    }

    public static class ExtBean {
        private MsgtypeBean msgtype;

        public MsgtypeBean getMsgtype() {
            return msgtype;
        }

        public static class MsgtypeBean {
            private ChoiceBean choice;

            public ChoiceBean getChoice() {
                return choice;
            }

            public static class ChoiceBean {
                private List<ItemsBean> items;

                public List<ItemsBean> getItems() {
                    return items;
                }

                public static class ItemsBean {
                    private String name;

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
