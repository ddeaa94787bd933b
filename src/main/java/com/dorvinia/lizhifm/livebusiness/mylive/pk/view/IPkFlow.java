/*
 * One-method callback that receives a PK id and a PK time, both as ints.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;


public interface IPkFlow {
    void onPkInitNextStep(int pkId, int pkTime);
}
