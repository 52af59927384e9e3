package com.media.FormaTV;

import android.os.Handler;

class GroupsRefreshRunnable implements Runnable {
  final GroupsListView groupsList;
  
  final Handler handler;
  
  GroupsRefreshRunnable(GroupsListView groupsList, Handler handler) {
    this.groupsList = groupsList;
    this.handler = handler;
  }
  
  public void run() {
    this.handler.post(new GroupsFocusRequest(this));
  }
}
