/*
 * AspectJ advice that wraps each execution of a method annotated with NeedPermission. Instead of
 * running the method directly, it hands the listed permissions to RequestPermissionActivity
 * together with a callback. On grant the callback runs the original method through proceed. On
 * denial or cancellation it finds, by reflection on the target object's class, methods annotated
 * with PermissionDenied or PermissionCanceled and calls them with a PermissionDenyBean or the
 * request code. The advice returns void, so any return value of the annotated method never reaches
 * its caller.
 */
package com.qualerix.mobile.lib.xbase.permission;

import android.app.Application;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.annotation.NeedPermission;
import com.qualerix.mobile.lib.annotation.PermissionCanceled;
import com.qualerix.mobile.lib.annotation.PermissionDenied;
import com.qualerix.mobile.lib.base.util.Logger;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

@Aspect
public class PermissionAspect {

    /**
     * 切入点：使用NeedPermission注解的方法
     */
    @Around("execution(@com.qualerix.mobile.lib.annotation.NeedPermission * *(..)) && @annotation(needPermission)")
    public void aroundMethod(final ProceedingJoinPoint point, NeedPermission needPermission) throws Throwable {

        // The target object is kept for the callback, which uses it both to find handler methods
        // and as the receiver when invoking them.
        final Object thisClass = point.getThis();
        Application context = BaseLibrary.getInstance().getContext();
        // Without a context or annotation, the wrapped method is neither checked nor run.
        if (context == null || needPermission == null) {
            Logger.e("PermissionAspect needPermission is null or context is null");
        } else {
            // 方法签名
            MethodSignature methodSignature = (MethodSignature) point.getSignature();
            for (String permission : needPermission.value()) {
                Logger.e("PermissionAspect  checked class = " + thisClass.getClass().getSimpleName() + " method = " + methodSignature.getName() + "  requestPermission = " + permission);

            }

            //权限请求结果回调
            IPermissionCallback callback = new IPermissionCallback() {
                @Override
                public void permissionGranted() {
                    try {
                        // Any Throwable from the original method is printed and swallowed here,
                        // not rethrown to the code that called it.
                        point.proceed();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void permissionDenied(int requestCode, List<String> denyList) {
                    Class<?> thisClassClass = thisClass.getClass();
                    // getDeclaredMethods returns only methods declared on the runtime class
                    // itself, so handlers declared in a superclass are not found.
                    Method[] methods = thisClassClass.getDeclaredMethods();
                    if (methods == null || methods.length == 0) return;
                    for (Method method : methods) {
                        //判断是否有注解
                        if (method.isAnnotationPresent(PermissionDenied.class)) {
                            // Lets private handler methods be invoked.
                            method.setAccessible(true);
                            Class<?>[] paramsTypes = method.getParameterTypes();

                            //仅支持单参数
                            if (paramsTypes == null || paramsTypes.length != 1) {
                                // A matching handler that does not have exactly one parameter ends
                                // the scan, so methods after it are not examined.
                                break;
                            }
                            PermissionDenied permissionDenied = method.getAnnotation(PermissionDenied.class);

                            if (permissionDenied == null) {
                                return;
                            }

                            PermissionDenyBean denyBean = new PermissionDenyBean();
                            denyBean.setRequestCode(requestCode);
                            denyBean.setDenyList(denyList);
                            try {
                                // Every handler that passes the checks is invoked with the same
                                // bean; exceptions from the call are printed and swallowed.
                                method.invoke(thisClass, denyBean);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void permissionCanceled(int requestCode) {
                    Class<?> thisClassClass = thisClass.getClass();
                    Method[] methods = thisClassClass.getDeclaredMethods();
                    if (methods == null || methods.length == 0) return;
                    for (Method method : methods) {
                        //判断是否有注解
                        if (method.isAnnotationPresent(PermissionCanceled.class)) {
                            // Same lookup rules as the denied case: declared methods only, private
                            // allowed, and a handler without exactly one parameter stops the scan.
                            method.setAccessible(true);
                            Class<?>[] paramsTypes = method.getParameterTypes();

                            //仅支持单参数
                            if (paramsTypes == null || paramsTypes.length != 1) {
                                break;
                            }
                            PermissionCanceled permissionCanceled = method.getAnnotation(PermissionCanceled.class);

                            if (permissionCanceled == null) {
                                return;
                            }

                            try {
                                // requestCode is boxed to Integer for the reflective call;
                                // failures are printed and swallowed.
                                method.invoke(thisClass, requestCode);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
            //发起授权请求
            RequestPermissionActivity.requestPermission(context, needPermission.value(), needPermission.requestCode(), callback);

        }
    }
}
