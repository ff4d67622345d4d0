/*
 * Implements the single callback a() by calling k() on the bottom widget's danmakuView each time
 * it fires.
 */
package cn.brivovia.live.view.widget;

final class BottomWidgetCallback implements d.a.a.a.d_2.a
{
  BottomWidgetCallback(PlayerBottomWidget paramPlayerBottomWidget)
{
	this.widget = paramPlayerBottomWidget;
}

  final PlayerBottomWidget widget;
  @Override
  public final void a()
  {
    this.widget.danmakuView.k();
  }
}
