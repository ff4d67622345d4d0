/*
 * A subclass whose a() override returns a newly created d_2 instance on every call, while keeping
 * the widget reference.
 */
package cn.brivovia.live.view.widget;

final class BottomWidgetDelegate extends d.a.a.b.b.a
{
  BottomWidgetDelegate(PlayerBottomWidget widget)
{
	  super();
	  this.widget = widget;
}
  
  final PlayerBottomWidget widget;

	@Override
	protected final d.a.a.b.a.j a() {
		return new d.a.a.b.a.a.d_2();
	}
}
