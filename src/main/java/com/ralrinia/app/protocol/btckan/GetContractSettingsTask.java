package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

/**
 * 获取合约交个配置
 *
 */
public class GetContractSettingsTask {

    /**
     *
     * @param exchange 交易所
     * @param user 邀请用户
     * @param listener 回调接口
     * @param context Android的上下文
     */
    public static void execute(String exchange,String user,OnTaskFinishedListener<ContractSettingsDao> listener, Context context)  {
        // user is forwarded unchecked as the second API argument. The parsed settings arrive at
        // the listener without conversion.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getContractSettings(exchange,user), listener,context, new DaoConverter<ContractSettingsDao,ContractSettingsDao>() {
            @Override
            public ContractSettingsDao convert(ContractSettingsDao result) throws Exception {
                return result;
            }
        });
    }

    /**
     * items is null, not empty, when the response has no items key. Nothing here supplies a
     * default.
     */
    public static class ContractSettingsDao extends ResultDao {

        /**
         * title : 左侧标题词语
         * tips : 提示信息
         * desc : 图标右侧解释
         * key : 配置ID
         * type : 配置类型 bool 布尔 int 整数  options 选项 select下拉
         * options :
         * [{"name":"A","value":"A user name","desc":"A user name"}]
         * 对应类型的下拉列表值,其中name为显示文本，desc为在下拉列表中的描述，value为实际要反馈得到的值
         * default_value : 对应类型的默认值
         * items 如果类型不是bools,ints,options 或者 select_options,内部会多出一层不同的子类型
         */

        public List<ContractSettingBean> items;

    }

    /**
     * This type is recursive: items holds nested settings of a further subtype for types outside
     * the basic ones. Code that walks the tree must stop where items is null. OptionBean also
     * implements Serializable, which Java serialization of the whole tree requires.
     */
    public static class ContractSettingBean implements Serializable {
        public String title;
        public String tips;
        public String desc;
        public String key;
        public String type;
        /**
         * default_value is an int, so only whole-number defaults can be held here.
         */
        public int default_value;
        public List<OptionBean> options;
        public List<ContractSettingBean> items;
    }

    /**
     * Per the schema above, name is the shown text, desc is the line in the drop-down, and value
     * is what gets sent back.
     */
    public static class OptionBean implements Serializable {
        public String name;
        public String value;
        public String desc;
    }

}
