package com.ralsara.shipnet.index;

import com.ralsara.shipnet.bean.AddTelListBean;
import com.ralsara.shipnet.bean.CollectorBean;
import com.ralsara.shipnet.bean.TelBean;
import com.ralsara.shipnet.bean.TelListBean;
import com.ralsara.shipnet.news.bean.AuthenListBean;
import com.ralsara.shipnet.news.bean.FaPiaoListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method copies the input into one shared static list, sorts it by the element type's natural
 * order and returns that shared list. The input list is never reordered. Calling the same method
 * again clears and refills the list it returned before, so a caller still holding the earlier
 * result sees it change. Empty input gives an empty list.
 */
public class ListSort {
    private static List<TelBean> list4=new ArrayList<>();
    private static List<CollectorBean.DataBean> list1=new ArrayList<>();
    private static List<TelListBean.DataBean.BookBean> list2=new ArrayList<>();
    private static List<AddTelListBean.DataBean> list3=new ArrayList<>();
    private static List<FaPiaoListBean.DataBean> list5=new ArrayList<>();
    private static List<AuthenListBean.DataBean.ListBean> list6=new ArrayList<>();
    /*
     *重排
     */
    public static List<TelBean> sort1(List<TelBean> list){
        list4.clear();
        for (int i = 0; i < list.size(); i++) {
            // Only name and tel are passed to the copy.
            TelBean maker=new TelBean(list.get(i).getName(),list.get(i).getTel());
            list4.add(maker);
        }
        // TelBean must be Comparable. Collections.sort is stable, so equal elements keep their
        // input order.
        Collections.sort(list4);
        return list4;
    }
    /*
     *重排
     */
    public static List<CollectorBean.DataBean> sort(List<CollectorBean.DataBean> list){
        list1.clear();
        for (int i = 0; i < list.size(); i++) {
            // Only ms_id and ms_company are passed to the copy.
            CollectorBean.DataBean maker=new CollectorBean.DataBean(list.get(i).getMs_id(),list.get(i).getMs_company());
            list1.add(maker);
        }
        Collections.sort(list1);
        return list1;
    }
    /*
     *重排
     */
    public static List<TelListBean.DataBean.BookBean> sorts(List<TelListBean.DataBean.BookBean> list){
        list2.clear();
        for (int i = 0; i < list.size(); i++) {
            TelListBean.DataBean.BookBean maker=new TelListBean.DataBean.BookBean(list.get(i).getMb_id(),
                    list.get(i).getM_id(),list.get(i).getM_head(),list.get(i).getM_company(),
                    list.get(i).getM_truename(),list.get(i).getM_phone(),list.get(i).getMb_state(),
                    list.get(i).getMb_shop(),list.get(i).getMb_char(),list.get(i).getMb_shop_id(),list.get(i).getM_code());
            list2.add(maker);
        }
        Collections.sort(list2);
        return list2;
    }
    /*
     *重排
     */
    public static List<AddTelListBean.DataBean> sort2(List<AddTelListBean.DataBean> list){
        list3.clear();
        for (int i = 0; i < list.size(); i++) {
            AddTelListBean.DataBean maker=new AddTelListBean.DataBean(list.get(i).getM_id(),list.get(i).getM_head(),
                    list.get(i).getM_company(),list.get(i).getM_truename(),list.get(i).getM_phone(),
                    list.get(i).getM_char(),list.get(i).getM_book(),list.get(i).getM_star());
            list3.add(maker);
        }
        Collections.sort(list3);
        return list3;
    }
    /*
     *重排
     */
    public static List<FaPiaoListBean.DataBean> sort3(List<FaPiaoListBean.DataBean> list){
        list5.clear();
        for (int i = 0; i < list.size(); i++) {
            FaPiaoListBean.DataBean maker=new FaPiaoListBean.DataBean(list.get(i).getI_id(),
                    list.get(i).getI_args1(),list.get(i).getI_state(),list.get(i).getI_char());
            list5.add(maker);
        }
        Collections.sort(list5);
        return list5;
    }
    /*
     *重排
     */
    public static List<AuthenListBean.DataBean.ListBean> sort4(List<AuthenListBean.DataBean.ListBean> list){
        list6.clear();
        for (int i = 0; i < list.size(); i++) {
            AuthenListBean.DataBean.ListBean maker=new AuthenListBean.DataBean.ListBean(list.get(i).getC_id(),
                    list.get(i).getC_company(),list.get(i).getC_star(),list.get(i).getC_examine(),list.get(i).getC_char());
            list6.add(maker);
        }
        Collections.sort(list6);
        return list6;
    }
}
