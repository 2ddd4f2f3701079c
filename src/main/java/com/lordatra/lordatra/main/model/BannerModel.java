/*
 * Carries a banner response as a plain mutable bean: a success flag, an untyped page value and a
 * list of banner entries, each with a title, a link, an image URL and an order number. No method
 * checks or converts anything, and each getter returns exactly what its setter stored.
 */
package com.lordatra.lordatra.main.model;

import java.util.List;

public class BannerModel {

    private boolean IsSuccess;
    private Object Page;
    /**
     * Null until setMessage is called; the setter stores the caller's list by reference, so later
     * changes to that list show through getMessage.
     */
    private List<MessageBean> Message;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public Object getPage() {
        return Page;
    }

    public void setPage(Object Page) {
        this.Page = Page;
    }

    public List<MessageBean> getMessage() {
        return Message;
    }

    public void setMessage(List<MessageBean> Message) {
        this.Message = Message;
    }

    public static class MessageBean {

        private String Title;
        private String LinkAddress;
        private String ImageUrl;
        /**
         * Reads 0 until set; nothing in this class sorts entries by it.
         */
        private int OrderNumber;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getLinkAddress() {
            return LinkAddress;
        }

        public void setLinkAddress(String LinkAddress) {
            this.LinkAddress = LinkAddress;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public int getOrderNumber() {
            return OrderNumber;
        }

        public void setOrderNumber(int OrderNumber) {
            this.OrderNumber = OrderNumber;
        }
    }
}
