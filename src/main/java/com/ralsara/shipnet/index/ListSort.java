/*
 * Builds sorted copies of several kinds of bean lists, ordering each by the bean type's own
 * natural order, which Collections.sort requires to be Comparable. Each method only reads the
 * caller's list: it rebuilds every element through that bean's constructor, adds it to a buffer,
 * then sorts the buffer. The result is a static list owned by this class, so the next call to the
 * same method clears and refills the very list an earlier caller received.
 */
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

public class ListSort {
    /**
     * One reusable result buffer per bean type, shared by every caller of the matching sort
     * method.
     */
    private static List<TelBean> telList=new ArrayList<>();
    private static List<CollectorBean.DataBean> collectorList=new ArrayList<>();
    private static List<TelListBean.DataBean.BookBean> bookList=new ArrayList<>();
    private static List<AddTelListBean.DataBean> addTelList=new ArrayList<>();
    private static List<FaPiaoListBean.DataBean> faPiaoList=new ArrayList<>();
    private static List<AuthenListBean.DataBean.ListBean> authenList=new ArrayList<>();
    /*
     *重排
     */
    public static List<TelBean> sortTels(List<TelBean> list){
        // Clearing first drops the previous call's contents, so the result holds only this input;
        // an empty input gives an empty list.
        telList.clear();
        for (int i = 0; i < list.size(); i++) {
            // Only name and tel are carried into the copy, so the sorted list holds nothing else
            // from the original beans.
            TelBean copy=new TelBean(list.get(i).getName(),list.get(i).getTel());
            telList.add(copy);
        }
        // Order comes entirely from TelBean's compareTo.
        Collections.sort(telList);
        return telList;
    }
    /*
     *重排
     */
    public static List<CollectorBean.DataBean> sortCollectors(List<CollectorBean.DataBean> list){
        collectorList.clear();
        for (int i = 0; i < list.size(); i++) {
            // The copy keeps just the id and company values that the sort and display need.
            CollectorBean.DataBean copy=new CollectorBean.DataBean(list.get(i).getMs_id(),list.get(i).getMs_company());
            collectorList.add(copy);
        }
        Collections.sort(collectorList);
        return collectorList;
    }
    /*
     *重排
     */
    public static List<TelListBean.DataBean.BookBean> sortBooks(List<TelListBean.DataBean.BookBean> list){
        bookList.clear();
        for (int i = 0; i < list.size(); i++) {
            // Eleven getter values are passed to the constructor in this order; the copy holds
            // only what these getters return.
            TelListBean.DataBean.BookBean copy=new TelListBean.DataBean.BookBean(list.get(i).getMb_id(),
                    list.get(i).getM_id(),list.get(i).getM_head(),list.get(i).getM_company(),
                    list.get(i).getM_truename(),list.get(i).getM_phone(),list.get(i).getMb_state(),
                    list.get(i).getMb_shop(),list.get(i).getMb_char(),list.get(i).getMb_shop_id(),list.get(i).getM_code());
            bookList.add(copy);
        }
        // BookBean's own compareTo decides the order.
        Collections.sort(bookList);
        return bookList;
    }
    /*
     *重排
     */
    public static List<AddTelListBean.DataBean> sortAddTels(List<AddTelListBean.DataBean> list){
        addTelList.clear();
        for (int i = 0; i < list.size(); i++) {
            // Eight fields are copied, including the char value that the sort may rely on.
            AddTelListBean.DataBean copy=new AddTelListBean.DataBean(list.get(i).getM_id(),list.get(i).getM_head(),
                    list.get(i).getM_company(),list.get(i).getM_truename(),list.get(i).getM_phone(),
                    list.get(i).getM_char(),list.get(i).getM_book(),list.get(i).getM_star());
            addTelList.add(copy);
        }
        Collections.sort(addTelList);
        return addTelList;
    }
    /*
     *重排
     */
    public static List<FaPiaoListBean.DataBean> sortFaPiaos(List<FaPiaoListBean.DataBean> list){
        faPiaoList.clear();
        for (int i = 0; i < list.size(); i++) {
            // Four fields are copied: id, first argument, state and char.
            FaPiaoListBean.DataBean copy=new FaPiaoListBean.DataBean(list.get(i).getI_id(),
                    list.get(i).getI_args1(),list.get(i).getI_state(),list.get(i).getI_char());
            faPiaoList.add(copy);
        }
        Collections.sort(faPiaoList);
        return faPiaoList;
    }
    /*
     *重排
     */
    public static List<AuthenListBean.DataBean.ListBean> sortAuthens(List<AuthenListBean.DataBean.ListBean> list){
        authenList.clear();
        for (int i = 0; i < list.size(); i++) {
            // Five fields are copied, ending with the char value.
            AuthenListBean.DataBean.ListBean copy=new AuthenListBean.DataBean.ListBean(list.get(i).getC_id(),
                    list.get(i).getC_company(),list.get(i).getC_star(),list.get(i).getC_examine(),list.get(i).getC_char());
            authenList.add(copy);
        }
        Collections.sort(authenList);
        return authenList;
    }
}
