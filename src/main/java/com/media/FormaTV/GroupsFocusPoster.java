/*
 * Started on a worker thread, it posts a GroupsFocusRequest to the given handler, so the focus
 * request itself runs on that handler's thread.
 */
package com.media.FormaTV;

import android.os.Handler;

class GroupsFocusPoster implements Runnable {
  final GroupsListView groupsList;
  
  final Handler handler;
  
  GroupsFocusPoster(GroupsListView groupsList, Handler handler) {
    this.groupsList = groupsList;
    this.handler = handler;
  }
  
  public void run() {
    this.handler.post(new GroupsFocusRequest(this));
  }
}
