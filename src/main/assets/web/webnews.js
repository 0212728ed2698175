<script type="text/javascript">
/* 图文正文脚本：图片点击打开图集，原生音视频控件随正文定位（由 App 插入正文前部） */
function webImgClick(img) {
    if (!window.Js2GroupImage || !img) {
        return;
    }
    var rect = img.getBoundingClientRect();
    Js2GroupImage.openImgAlbum(Math.round(rect.left), Math.round(rect.top),
        img.offsetWidth, img.offsetHeight, String(img.getAttribute("android_imgindex")));
}

function resizeNativeControl(element) {
    if (!window.android_insert) {
        return;
    }
    var nodes = document.getElementsByClassName("android_insert");
    var scrollX = window.pageXOffset || document.documentElement.scrollLeft || 0;
    var scrollY = window.pageYOffset || document.documentElement.scrollTop || 0;
    for (var i = 0; i < nodes.length; i++) {
        var rect = nodes[i].getBoundingClientRect();
        android_insert.setNativePosition(nodes[i].id, Math.round(rect.left + scrollX), Math.round(rect.top + scrollY),
            Math.round(rect.width), Math.round(rect.height));
    }
}

window.addEventListener("load", function () { resizeNativeControl(); });
window.addEventListener("resize", function () { resizeNativeControl(); });
</script>
