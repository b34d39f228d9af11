/*
 * Builds, merges and caches trading-pair selector data as a TradePairData: tabs (mTabList), groups
 * mapped to tag lists of symbols (area), and tag lists across all groups (allTradingPair). The
 * cache key is chosen from type and okexFlag: type 1, type 3 (with "1" choosing a separate key),
 * or any other type. saveData with a TradingSelectorDao either rebuilds from scratch with
 * filters(dao,type) or loads the cached copy and merges into it with filters(local,dao,type). It
 * then records the update time in Config and writes the object as Gson JSON to
 * BKTradePairCacheDBManager, and getTradePairData reads it back. addCustom and removeCustom flip a
 * symbol's custom flag and edit the custom tab's group, saving only when they loaded the data
 * themselves.
 */
package com.ralrinia.app.util;

import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKTradePairCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.TradingSelectorDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no mutable static state; the cached data lives only in the database entries and in the
 * TradePairData objects that callers pass in.
 */
public class TradeDataUtil {

    /**
     * Compared with each item's getStatus() during an incremental merge; an item with any other
     * status value is neither added nor removed.
     */
    public static final int STATUS_UP = 1;
    public static final int STATUS_DOWN = 0;
    /**
     * Compared with dao.getIs_all(): REPLACE or an empty value rebuilds everything, and any other
     * value, MODIFY included, merges into the cached copy.
     */
    public static final String MODIFY = "0";
    public static final String REPLACE = "1";

    /**
     * Passes a null okexFlag, so for type 3 this always writes the key without the flag suffix.
     */
    public static void saveData(int type,TradingSelectorDao dao){
        saveData(type,null,dao);
    }

    public static void saveData(int type,String okexFlag,TradingSelectorDao dao){
        // With no items nothing is saved, not even a full replace, so the old cache and its update
        // time stay as they were.
        if(dao==null||dao.getItems()==null||dao.getItems().size()==0)return;
        TradePairData data = null;
        if(REPLACE.equals(dao.getIs_all())||Misc.isEmptyOrNull(dao.getIs_all())){//完全替换
            data = filters(dao,type);
        }else{//增量
            // Must read the same key this call will later write, so it passes okexFlag through; a
            // missing or unparsable cache comes back as null and leads to a full build.
            data = getTradePairData(type,okexFlag);
            if(data==null){//本地未保存，需全量
                data = filters(dao,type);
            }else{//本地有保存
                // Mutates the loaded object in place; the merge returns nothing, and data is still
                // the object that gets saved below.
                filters(data,dao,type);
            }
        }
        if(data==null)return;//不能空保存
        String taskName = "";
        // The key mapping must match the one in getTradePairData and in the other saveData, or
        // reads would miss what was written. The update time is stored before the cache write.
        if(type==1){
            Config.getInstance().saveCointoCoinUpdateTime(dao.getLast_update_time());
            taskName = "GetNewCTCSymbolsTask";
        }else if(type==3){
            if(!Misc.isEmptyOrNull(okexFlag)&&"1".equals(okexFlag)){//OKEX交易对
                Config.getInstance().saveContractOkexUpdateTime(dao.getLast_update_time());
                taskName = "GetNewContractSymbolsTask.Okex";
            }else{
                Config.getInstance().saveContractUpdateTime(dao.getLast_update_time());
                taskName = "GetNewContractSymbolsTask";
            }
        }else{
            Config.getInstance().saveStrategyUpdateTime(dao.getLast_update_time());
            taskName = "GetNewStrategySymbolsTask";
        }
        // Serializes the whole object, including tabs and latest, and the database call stores it
        // under taskName.
        String str = new Gson().toJson(data);
        BKTradePairCacheDBManager.getInstance().insertData(taskName,str);
    }

    public static void saveData(int type,TradePairData data){
        saveData(type,null,data);
    }

    public static void saveData(int type,String okexFlag,TradePairData data){
        // Requires tabs, allTradingPair and area to be present, and the last two to be non-empty;
        // an empty tab list is still allowed. Unlike the dao variant, this one never touches the
        // update times in Config.
        if(data==null||data.getmTabList()==null||data.getAllTradingPair()==null||data.getArea()==null
                ||data.getAllTradingPair().size()==0||data.getArea().size()==0)return;
        String taskName = "";
        if(type==1){
            taskName = "GetNewCTCSymbolsTask";
        }else if(type==3){
            if(!Misc.isEmptyOrNull(okexFlag)&&"1".equals(okexFlag)){//OKEX交易对
                taskName = "GetNewContractSymbolsTask.Okex";
            }else{
                taskName = "GetNewContractSymbolsTask";
            }
        }else{
            taskName = "GetNewStrategySymbolsTask";
        }
        String str = new Gson().toJson(data);
        BKTradePairCacheDBManager.getInstance().insertData(taskName,str);
    }

    public static TradePairData getTradePairData(int type){
       return getTradePairData(type,null);
    }
    public static TradePairData getTradePairData(int type,String okexFlag){
        try {
            String taskName;
            if(type==1){
                taskName  = "GetNewCTCSymbolsTask";
            }else if(type==3){
                if(!Misc.isEmptyOrNull(okexFlag)&&"1".equals(okexFlag)){//OKEX交易对
                    taskName  = "GetNewContractSymbolsTask.Okex";
                }else{
                    taskName  = "GetNewContractSymbolsTask";
                }
            }else{
                taskName  = "GetNewStrategySymbolsTask";
            }
            // Any exception in the lookup or the JSON parse is swallowed below, so callers see
            // null both for "never saved" and for "unreadable".
            String data =  BKTradePairCacheDBManager.getInstance().getData(taskName);
            if(!Misc.isEmptyOrNull(data)){
                Gson gson = new Gson();
                TradePairData tradePairData = gson.fromJson(data, TradePairData.class);
                if(tradePairData!=null)return tradePairData;
            }
        }catch (Exception ex){

        }
        return null;
    }
    public static void addCustom(String id,int type){
        addCustom(id,null,type);
    }
    /**
     * 把本地的（allTradingPair,mTabList,area）数据，id 对应的标的移到自选下
     * @param id
     */
    public static void addCustom(String id,TradePairData tradePairData,int type){
        // Set only when the data is loaded here; a caller-supplied object is changed but not
        // saved, so the caller must save it.
        boolean isSelf = false;
        if(tradePairData==null) {
            // Uses no okexFlag, so for type 3 it always reads, and later writes, the key without
            // the flag suffix.
            tradePairData = getTradePairData(type);
            isSelf = true;//自己保存
        }
        if(tradePairData==null)return;
        if(tradePairData.getAllTradingPair()==null)return;
        ContractSymbolDao currentSymbol = null;

        // Finds the first symbol across all tag lists whose marketId equals id and flags it; the
        // label lets the inner match exit both loops. Each stored symbol needs a non-null
        // marketId.
        FLAY:for (Map.Entry<String, List<ContractSymbolDao>> s : tradePairData.getAllTradingPair().entrySet()) {
            List<ContractSymbolDao> symbols=s.getValue();
            if(symbols==null)continue;
            for(int i=0;i<symbols.size();i++) {
                ContractSymbolDao hotSymbol=symbols.get(i);
                if (hotSymbol.getMarketId().equals(id)) {
                    currentSymbol = hotSymbol;
                    currentSymbol.setCustom("1");//标识是自选
                    break FLAY;
                }
            }
        }
        // Stays "" when no tab is marked custom. The custom tab's title must also be an area key,
        // because the lookup below dereferences that group without a null check.
        String titleLocal = "";
        for(int i=0;i<tradePairData.getmTabList().size();i++){//获取自选标题
            Title mtitle = tradePairData.getmTabList().get(i);
            if(mtitle.isCustom){
                titleLocal = mtitle.getTitle();break;
            }
        }
        // Lists are separate JSON arrays, so after a Gson round trip each occurrence is its own
        // object and every copy in other groups must be flagged too; the custom group itself is
        // skipped.
        for (Map.Entry<String,LinkedHashMap<String, List<ContractSymbolDao>>> area : tradePairData.getArea().entrySet()) {
            for (Map.Entry<String, List<ContractSymbolDao>> area2 : area.getValue().entrySet()) {
                if(area2.getKey().equals(titleLocal))continue;//排除自选
                for(int j = 0; j < area2.getValue().size(); j++) {
                    ContractSymbolDao symbol = area2.getValue().get(j);
                    if(symbol.getMarketId().equals(id)){
                        symbol.setCustom("1");//标识是自选
                    }
                }
            }
        }
        // When the id is not in allTradingPair the method returns before saving, so flags set on
        // area copies of a loaded object are dropped.
        if(currentSymbol==null)return;

        // The symbol is filed in the custom group under its currency, for example currency C goes
        // to the list custom→C. There is no duplicate check, so adding the same id twice appends
        // it twice.
        String display_zh = currentSymbol.getCurrency();
        LinkedHashMap<String, List<ContractSymbolDao>> symbols2 = tradePairData.getArea().get(titleLocal);
        if (symbols2.get(display_zh) != null) {
            symbols2.get(display_zh).add(currentSymbol);
        }else{
            List<ContractSymbolDao> categoryItemsList = new ArrayList<>();
            categoryItemsList.add(currentSymbol);
            symbols2.put(display_zh, categoryItemsList);
        }

        //保存自选
        tradePairData.getArea().put(titleLocal,symbols2);
        if(isSelf){
            // Saved without okexFlag, to the same key that was read above.
            saveData(type,tradePairData);
        }
    }
    public static void removeCustom(String id,int type){
        removeCustom(id,null,type);
    }
    public static void removeCustom(String id,TradePairData tradePairData,int type){
        // Same ownership rule as in addCustom: only data loaded here is saved here.
        boolean isSelf = false;
        if(tradePairData==null) {
            tradePairData = getTradePairData(type);
            isSelf = true;
        }
        if(tradePairData==null)return;
        if(tradePairData.getAllTradingPair()==null)return;
        ContractSymbolDao currentSymbol = null;

        FLAY:for (Map.Entry<String, List<ContractSymbolDao>> s : tradePairData.getAllTradingPair().entrySet()) {
            List<ContractSymbolDao> symbols= s.getValue();
            if(symbols==null)continue;
            for(int i=0;i< symbols.size();i++) {
                ContractSymbolDao hotSymbol= symbols.get(i);
                if (hotSymbol.getMarketId().equals(id)) {
                    currentSymbol = hotSymbol;
                    currentSymbol.setCustom("0");//标识不是自选
                    break FLAY;
                }
            }
        }
        String titleLocal = "";
        for(int i=0;i < tradePairData.getmTabList().size();i++){//获取自选标题
            Title mtitle = tradePairData.getmTabList().get(i);
            if(mtitle.isCustom){
                titleLocal = mtitle.getTitle();break;
            }
        }
        // Clears the flag on each separate copy in the non-custom groups, mirroring addCustom.
        for (Map.Entry<String,LinkedHashMap<String, List<ContractSymbolDao>>> area : tradePairData.getArea().entrySet()) {
            for (Map.Entry<String, List<ContractSymbolDao>> area2 : area.getValue().entrySet()) {
                if(area2.getKey().equals(titleLocal))continue;//排除自选
                for(int j = 0; j < area2.getValue().size(); j++) {
                    ContractSymbolDao symbol = area2.getValue().get(j);
                    if(symbol.getMarketId().equals(id)){
                        symbol.setCustom("0");//标识是不自选
                    }
                }
            }
        }

        if(currentSymbol==null)return;
        // The custom group is rebuilt rather than edited in place. Each currency list is copied
        // without the matches, and lists that become empty keep their keys.
        LinkedHashMap<String, List<ContractSymbolDao>> categoryItems_new=new LinkedHashMap<>();
        LinkedHashMap<String, List<ContractSymbolDao>> categoryItems= tradePairData.getArea().get(titleLocal);//把自选标题下的数据拿出
        for (Map.Entry<String, List<ContractSymbolDao>> categoryItem : categoryItems.entrySet()) {
            List<ContractSymbolDao> symbols_new=new ArrayList<>();
            for(int i=0;i<categoryItem.getValue().size();i++){
                ContractSymbolDao hotSymbol=categoryItem.getValue().get(i);
                // For type 3 an entry is dropped when its contractId equals id, while the lookup
                // above matched marketId; for other types both steps use marketId.
                if(!(id.equals((type==3)?hotSymbol.getContractId():hotSymbol.getMarketId()))){//生成没有要删除对象的数据
                    symbols_new.add(hotSymbol);
                }
            }
            categoryItems_new.put(categoryItem.getKey(),symbols_new);
        }

        //保存自选
        tradePairData.getArea().put(titleLocal,categoryItems_new);
        if(isSelf){
            saveData(type,tradePairData);
        }
    }
    /**
     * 把数据源转换成规定格式
     * @param dao
     * @return
     */
    public static TradePairData filters(TradingSelectorDao dao,int type){

        // Tag name to symbols across all groups, with each id (contractId for type 3) kept at most
        // once per tag.
        LinkedHashMap<String, List<ContractSymbolDao>> allTngpair = new LinkedHashMap();
        // Category name_zh to (tag name to symbols), in the server's category and tag order; a
        // later category with the same name_zh replaces an earlier one.
        LinkedHashMap<String, LinkedHashMap<String, List<ContractSymbolDao>>> symbols = new LinkedHashMap();
        List<Title> mTabList = new ArrayList<>();
        TradePairData tradePairData = new TradePairData();
        LinkedHashMap<String,String> tags = new LinkedHashMap<>();
        // Tag id to display name. Items and categories refer to tags only by id, and getTags and
        // getCategories must not be null.
        for(int i=0;i<dao.getTags().size();i++) {
            TradingSelectorDao.TagsBean tag = dao.getTags().get(i);
            tags.put(tag.getId(),tag.getName());
        }
        LinkedHashMap<String,String> mapCategories = new LinkedHashMap<>();
        for(int i=0;i<dao.getCategories().size();i++){
            TradingSelectorDao.CategoriesBean bean = dao.getCategories().get(i);
            String name = bean.getName_zh();
            String group = bean.getId();
            mapCategories.put(group,name);
            //分组下的Tags
            if(bean.getTags()!=null&&!bean.getTags().isEmpty()) {
                LinkedHashMap<String,List<ContractSymbolDao>> kinds = new LinkedHashMap<>();
                // Only tags a category declares get a list, and an unknown tag id becomes a null
                // key. Items are never given new tag lists in this full build.
                for(String i2 : bean.getTags()){
                    List<ContractSymbolDao> contractSymbolDaos = new ArrayList<>();
                    kinds.put(tags.get(i2),contractSymbolDaos);
                }
                symbols.put(name,kinds);
            }else{
                symbols.put(name,new LinkedHashMap<String,List<ContractSymbolDao>>());
            }
            // Only the category whose id is "custom" becomes the custom tab that addCustom and
            // removeCustom look for.
            mTabList.add(new Title(bean.getName(),name,bean.getName_en(),"custom".equals(group),bean.isHiddenTag()));
        }
        for (int j = 0; j < dao.getItems().size(); j++) {
            ContractSymbolDao symbol = dao.getItems().get(j);
            // An item can belong to several categories; ids that map to no known category are
            // skipped.
            for(int i2=0;i2<symbol.getCategories().size();i2++){//mtab的遍历
                String group = (mapCategories.get(symbol.getCategories().get(i2)));
                if(group==null||symbols.get(group)==null)continue;
                for (int i3 = 0; i3 < symbol.getTags().size(); i3++) {//根据分类循环
                    String display_zh = tags.get(symbol.getTags().get(i3));
                    // Set before the null check, so the item's category ends up as the name of its
                    // last tag, which may be null.
                    symbol.setCategory(display_zh);
                    if(display_zh==null)continue;
                    // An item goes into a group only under tags that the group declared. Otherwise
                    // it appears only in allTngpair.
                    if(symbols.get(group).get(display_zh)!=null) {
                        symbols.get(group).get(display_zh).add(symbol);
                    }
                    if(allTngpair.get(display_zh)==null){
                        List<ContractSymbolDao> tngpairList = new ArrayList<>();
                        tngpairList.add(symbol);
                        allTngpair.put(display_zh,tngpairList);
                    }else{
                        List<ContractSymbolDao> contractSymbolDaos = allTngpair.get(display_zh);
                        // Example: with categories [a,b] and tag t, the item goes into both a→t
                        // and b→t, but only once into allTngpair t, because the second pass finds
                        // the same id.
                        allTngpair.put(display_zh,removeTheSame(contractSymbolDaos,symbol,type));
                    }
                }
            }
        }

        tradePairData.setAllTradingPair(allTngpair);
        tradePairData.setArea(symbols);
        tradePairData.setmTabList(mTabList);
        tradePairData.setLatest(dao.getLatest());
        return tradePairData;
    }
    /**
     * 增量更新本地数据：下架的移除，上架的添加或替换
     * @param dao
     * return void
     */
    public static void filters(TradePairData local,TradingSelectorDao dao,int type){
        if(local==null)return;
        List<String> removeSymbolID = new ArrayList<>();
        List<ContractSymbolDao> newItems = new ArrayList<>();
        for (int i = 0; i < dao.getItems().size(); i++) {
            ContractSymbolDao symbol = dao.getItems().get(i);
            if(symbol.getStatus()==STATUS_DOWN){//下架
                // The id kind must match what the removal scan compares: contractId for type 3 and
                // id otherwise.
                removeSymbolID.add(type==3?symbol.getContractId():symbol.getId());
            }else if(STATUS_UP == symbol.getStatus()){//上架
                newItems.add(symbol);
            }
        }

        // Used only to learn the custom group's name, so that the removal pass never drops that
        // group.
        LinkedHashMap<String, String> mapCategories = new LinkedHashMap<>();
        for(int i=0;i<dao.getCategories().size();i++){
            TradingSelectorDao.CategoriesBean bean = dao.getCategories().get(i);
            String name = bean.getName_zh();
            String group = bean.getId();
            mapCategories.put(group,name);
        }
        //上架处理
        if(newItems.size()!=0){
            LinkedHashMap<String, String> tags = new LinkedHashMap<>();
            for(int i=0;i<dao.getTags().size();i++) {
                TradingSelectorDao.TagsBean tag = dao.getTags().get(i);
                tags.put(tag.getId(),tag.getName());
            }

            LinkedHashMap<String, LinkedHashMap<String, List<ContractSymbolDao>>> area = local.getArea();
            // A cache that lacks these containers gets fresh ones attached to local, so the merge
            // can write into them.
            if(area ==null){
                area = new LinkedHashMap<>();
                local.setArea(area);
            }
            LinkedHashMap<String, List<ContractSymbolDao>> allTradingPair = local.getAllTradingPair();
            if(allTradingPair ==null){
                allTradingPair = new LinkedHashMap<>();
                local.setAllTradingPair(allTradingPair);
            }
            for (int j = 0; j < newItems.size(); j++) {
                ContractSymbolDao symbol = newItems.get(j);
                for (int i2 = 0; i2 < symbol.getCategories().size(); i2++) {//mtab的遍历
                    String categorie = symbol.getCategories().get(i2);
                    String categorieName = "";
                    String group = "";
                    String group_en = "";
                    // The category's names come from a linear search of this batch's categories.
                    for(int in=0;in<dao.getCategories().size();in++){
                        TradingSelectorDao.CategoriesBean bean = dao.getCategories().get(in);
                        if(categorie.equals(bean.getId())){
                            categorieName = bean.getName();
                            group = bean.getName_zh();
                            group_en = bean.getName_en();
                            break;
                        }
                    }
                    // Existing group: a tag list is created if missing, otherwise the entry with
                    // the same id is replaced; allTradingPair is updated the same way.
                    if(group!=null&&area.get(group)!=null) {//父级存在
                        for (int i3 = 0; i3 < symbol.getTags().size(); i3++) {//根据分类循环
                            String display_zh = tags.get(symbol.getTags().get(i3));
                            symbol.setCategory(display_zh);
                            if(display_zh==null)continue;
                            if(area.get(group).get(display_zh)==null){
                                List<ContractSymbolDao> categoryItemsList = new ArrayList<>();
                                categoryItemsList.add(symbol);
                                area.get(group).put(display_zh, categoryItemsList);
                            }else{
                                List<ContractSymbolDao> contractSymbolDaos = area.get(group).get(display_zh);
                                // Example: the list [A(id 5), B(id 7)] with an incoming id 7
                                // becomes [A, new 7]; an incoming id 9 is appended.
                                replaceTheSame(contractSymbolDaos,symbol,type);
                            }

                            if(allTradingPair.get(display_zh)==null){
                                List<ContractSymbolDao> tngpairList = new ArrayList<>();
                                tngpairList.add(symbol);
                                allTradingPair.put(display_zh,tngpairList);
                            }else{
                                List<ContractSymbolDao> contractSymbolDaos = allTradingPair.get(display_zh);
                                replaceTheSame(contractSymbolDaos,symbol,type);
                            }
                        }

                    }else if(group!=null&&area.get(group)==null){//父级不存在
                        // New group: the tab is appended last, neither custom nor hidden, and each
                        // tag list starts with just this item. A later item in the same batch then
                        // takes the branch above. mTabList must not be null.
                        LinkedHashMap<String,List<ContractSymbolDao>> symbols=new LinkedHashMap<>();
                        area.put(group,symbols);
                        local.getmTabList().add(new Title(categorieName,group,group_en,false,false));
                        for (int i3 = 0; i3 < symbol.getTags().size(); i3++) {
                            String display_zh = tags.get(symbol.getTags().get(i3));
                            symbol.setCategory(display_zh);
                            if(display_zh==null)continue;

                            List<ContractSymbolDao> categoryItemsList = new ArrayList<>();
                            categoryItemsList.add(symbol);
                            area.get(group).put(display_zh, categoryItemsList);

                            if(allTradingPair.get(display_zh)==null){
                                List<ContractSymbolDao> tngpairList = new ArrayList<>();
                                tngpairList.add(symbol);
                                allTradingPair.put(display_zh,tngpairList);
                            }else{
                                List<ContractSymbolDao> contractSymbolDaos = allTradingPair.get(display_zh);
                                replaceTheSame(contractSymbolDaos,symbol,type);
                            }
                        }
                    }

                }
            }
        }
        //下架处理
        if(removeSymbolID.size()!=0){
            List<String> removePare = new ArrayList<>();
            for (Map.Entry<String, LinkedHashMap<String, List<ContractSymbolDao>>> area : local.getArea().entrySet()) {//遍历一级标题
                // Groups with no tag lists are skipped, so they are never queued for removal.
                if(area.getValue().size()==0)continue;
                List<String> group_name = new ArrayList<>();
                int size = 0;
                //获取下级标题
                for (Map.Entry<String, List<ContractSymbolDao>> area2 : area.getValue().entrySet()) {
                    List<ContractSymbolDao> items = area2.getValue();
                    // Lists that were already empty are skipped. They are neither queued nor
                    // removed here, and they add 0 to size.
                    if(items.size()==0)continue;
                    //遍历币种
                    for(int j=items.size()-1;j>=0;j--) {
                        ContractSymbolDao symbol = items.get(j);
                        if(removeSymbolID.contains(type==3?symbol.getContractId():symbol.getId()))//移除指定ids数据
                        {
                            items.remove(j);
                        }
                    }
                    if(items.size()==0){
                        group_name.add(area2.getKey());
                    }
                    size += items.size();
                }

                // A group whose lists add up to 0 after removal is queued, unless it is the custom
                // group named in this batch.
                if(size==0&&!area.getKey().equals(mapCategories.get("custom")))//排除自选
                    removePare.add(area.getKey());
                //移除内部指定下级标题
                for(int i=0;i<group_name.size();i++){
                    area.getValue().remove(group_name.get(i));
                }

            }

            if(removePare.size()!=0){
                //移除一级标题
                for(int i = local.getmTabList().size()-1;i>=0;i--){//从后往前移除
                    Title title = local.getmTabList().get(i);
                    if(removePare.contains(title.getTitle())){
                        local.getmTabList().remove(i);//移除标题
                    }

                }
                //移除内部指定一级标题
                for(int i=0;i<removePare.size();i++){
                    String str_one = removePare.get(i);
                    local.getArea().remove(str_one);//移除标题内容
                }
            }

        }
    }
    /**
     * Appends dao only if no entry has the same id (contractId for type 3), and returns the same
     * list object it was given. Every entry needs a non-null id.
     */
    private static List<ContractSymbolDao> removeTheSame(List<ContractSymbolDao> list,ContractSymbolDao dao,int type){
        List<ContractSymbolDao> addList = new ArrayList<>();
        String symbolid = (type==3)?dao.getContractId():dao.getId();
        boolean isSame = false;
        for(int i=0;i<list.size();i++){
            ContractSymbolDao contractSymbolDa = list.get(i);
            String contractSId = (type==3)?contractSymbolDa.getContractId():contractSymbolDa.getId();
            if(contractSId.equals(symbolid)){
                isSame = true;
                break;
            }
        }
        if(!isSame)addList.add(dao);
        list.addAll(addList);
        return list;
    }
    /**
     * Replaces the first entry with the same id at its index, keeping the list order; with no
     * match, dao is appended at the end.
     */
    private static void replaceTheSame(List<ContractSymbolDao> list,ContractSymbolDao dao,int type){
        String symbolid = type==3?dao.getContractId():dao.getId();
        int isSame = -1;
        for(int i=0;i<list.size();i++){
            ContractSymbolDao contractSymbolDa = list.get(i);
            String contractSId = type==3?contractSymbolDa.getContractId():contractSymbolDa.getId();
            if(contractSId.equals(symbolid)){
                isSame = i;
                break;
            }
        }
        if(isSame>=0&&isSame<list.size()){
            list.remove(isSame);
            list.add(isSame,dao);
        }else{
            list.add(dao);
        }
    }
    /**
     * 标题定义
     */
    public static class Title {
        /**
         * Fallback for both getTitle and getName when the localized names are empty.
         */
        private String name;
        /**
         * Also serves as the key that links a tab to its area group and to the names queued for
         * removal.
         */
        private String name_zh;
        private String name_en;
        /**
         * Read directly by addCustom and removeCustom to find the group that holds custom symbols.
         */
        private boolean isCustom;

        /**
         * The parameters are in the order name, name_zh, name_en, so callers must not swap the
         * last two names.
         */
        public Title(String name, String name_zh,String name_en,boolean isCustom,boolean hiddenTag) {
            this.name = name;
            this.name_en = name_en;
            this.name_zh = name_zh;
            this.isCustom = isCustom;
            this.hidden_tag = hiddenTag;
        }

        /**
         * Locale-independent, unlike getName, so tab-to-group matching does not depend on the
         * device language.
         */
        public String getTitle() {
            return Misc.isEmptyOrNull(name_zh)?name:name_zh;
        }

        public String getName() {
            if(Misc.isChineseEnvironment()){
                return Misc.isEmptyOrNull(name_zh)?name:name_zh;
            }else{
                return Misc.isEmptyOrNull(name_en)?name:name_en;
            }
        }

        public String getNameEn() {
            return   name_en ;
        }

        public boolean isCustom() {
            return isCustom;
        }

        public void setCustom(boolean custom) {
            isCustom = custom;
        }

        /**
         * Taken from the category in a full build; tabs added by an incremental merge always get
         * false.
         */
        private boolean hidden_tag;

        public boolean isHiddenTag() {
            return hidden_tag;
        }
    }
    /**
     * 币币/合约 交易对
     */
    public static class TradePairData{
        /**
         * Insertion order follows categories and then tags, and the LinkedHashMap keeps that order
         * when the data is cached and read back.
         */
        public LinkedHashMap<String, LinkedHashMap<String, List<ContractSymbolDao>>> area;
        /**
         * Filled without duplicate ids per tag in a full build; a merge replaces the entries with
         * the same id.
         */
        private LinkedHashMap<String, List<ContractSymbolDao>> allTradingPair;
        private List<Title> mTabList;
        /**
         * Copied from the dao only in a full build; an incremental merge leaves it unchanged.
         */
        private String latest;

        public LinkedHashMap<String, LinkedHashMap<String, List<ContractSymbolDao>>> getArea() {
            return area;
        }

        public void setArea(LinkedHashMap<String, LinkedHashMap<String, List<ContractSymbolDao>>> area) {
            this.area = area;
        }

        public LinkedHashMap<String, List<ContractSymbolDao>> getAllTradingPair() {
            return allTradingPair;
        }

        public void setAllTradingPair(LinkedHashMap<String, List<ContractSymbolDao>> allTradingPair) {
            this.allTradingPair = allTradingPair;
        }

        public List<Title> getmTabList() {
            return mTabList;
        }

        public void setmTabList(List<Title> mTabList) {
            this.mTabList = mTabList;
        }

        public String getLatest() {
            return latest;
        }

        public void setLatest(String latest) {
            this.latest = latest;
        }
    }
}
