<script type="text/javascript">
/* 投票 iframe：页面以 postMessage 发来 {act_id, height}，由 App 调整对应 iframe 的高度 */
window.addEventListener("message", function (event) {
    var data = event.data;
    if (typeof data === "string") {
        try {
            data = JSON.parse(data);
        } catch (e) {
            return;
        }
    }
    if (data && data.act_id && data.height && window.android_iframe) {
        android_iframe.setIFrameHeight(parseInt(data.height, 10), String(data.act_id));
    }
});
</script>
