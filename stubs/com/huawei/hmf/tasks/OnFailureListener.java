// Stand-in for the Huawei HMF OnFailureListener: hears why a Task failed.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
