// Stand-in for the DCloud uni mini-program runtime's callback (io.dcloud.common.DHInterface.ICallBack).
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int code, Object data);
}
