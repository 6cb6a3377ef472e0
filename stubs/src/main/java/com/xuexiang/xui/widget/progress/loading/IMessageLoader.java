// Stand-in for XUI (com.xuexiang.xui) written for this project: a loading indicator with a message.
package com.xuexiang.xui.widget.progress.loading;

public interface IMessageLoader {

    void updateMessage(String message);

    void show();

    void dismiss();

    boolean isLoading();
}
