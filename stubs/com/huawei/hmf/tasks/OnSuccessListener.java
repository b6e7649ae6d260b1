// Stand-in for the Huawei HMF OnSuccessListener: hears a Task's result.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
