/*
 * Collects push-notification sound identifiers and three code-keyed enums for bill trade types,
 * notification sound switches and payment entry channels. Each enum stores a display name and a
 * string code. TradeType and PayEntry map a code back to its constant by linear scan and return
 * null when nothing matches.
 */
package com.brivinia.partner.platform.task.vo.common;

public class Constants {

    /**
     * 关闭设备声音的铃声编号
     */
    public static final String SOUND_SILENCE = "com.gexin.ios.silence";

    /**
     * 系统默认的铃声编号
     */
    public static final String SOUND_DEFAULT = "default";

    /**
     * 账单类型
     */
    public static enum  TradeType {

        PAYMENT("收款到账", "1"),
        REFUND("退款", "2"),
        TRANSFER("转账", "3");

        private String name;
        private String code;

        TradeType(String name, String code) {
            this.name = name;
            this.code = code;
        }

        /**
         * Calls equals on each constant's own code, so a null argument matches nothing and yields
         * null rather than throwing; for example "2" gives REFUND.
         */
        public static TradeType getTypeByCode(String code){
            for (TradeType type : TradeType.values()){
                if (type.getCode().equals(code)){
                    return type;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }


    /**
     * 移动端通知 语音开关
     */
    public static enum SoundSwitch {
        /**
         * SoundSwitch offers no lookup by code, and its codes are the strings "0" and "1", not
         * integers.
         */
        CLOSE("关", "0"),
        OPEN("开", "1");

        private String name;
        private String code;

        private SoundSwitch(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * 收款入口
     */
    public enum PayEntry {

        WX_PAY("微信", "0"),
        ALI_PAY("支付宝", "1"),
        CARD_PAY("银行卡", "2"),
        BEST_PAY("翼支付", "3");

        private String name;
        private String code;

        private PayEntry(String name, String code) {
            this.name = name;
            this.code = code;
        }

        /**
         * "3" resolves to BEST_PAY, and any unknown code returns null, so callers must check the
         * result.
         */
        public static PayEntry getByCode(String code) {
            for (PayEntry payEntry : values()) {
                if (payEntry.getCode().equals(code)) {
                    return payEntry;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }

}
