package app.publish.policy;

/** 弹窗标记接口 */
public interface PopupMarker {

}
