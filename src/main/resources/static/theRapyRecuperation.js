async function api(path, form) {
	const r = await (await fetch(path, {method: 'POST', body: new URLSearchParams(form), headers: {'X-Requested-With': 'XMLHttpRequest'}})).json();
	if (r.code !== 0) throw alert(r.msg || '无权限');
	return r.data;
}
function table(el, rows, cols, acts) {
	el.innerHTML = '<tr><th>' + cols.join('<th>');
	for (const row of rows) {
		const tr = el.insertRow();
		for (const c of cols) tr.insertCell().textContent = row[c] ?? '';
		for (const [label, act] of acts) {
			Object.assign(tr.insertCell().appendChild(document.createElement('button')), {textContent: label, onclick: () => act(row)});
		}
	}
}
async function load() {
	const d = await api(P + 'pageData', new FormData(q));
	table(t, d.list, cols, acts);
	t.createCaption().textContent = '共 ' + d.total;
}
async function act(path, form) {
	await api(path, form);
	load();
}
function edit(row) {
	f.reset();
	for (const k in row) if (f[k]) f[k].value = row[k] ?? '';
}
onload = () => {
	q.insertAdjacentHTML('beforeend', ' 页 <input name=pageNumber value=1> <button>查询</button>');
	q.onsubmit = e => load(e.preventDefault());
	if (window.f) {
		f.insertAdjacentHTML('beforeend', '<input name=id hidden> <button>保存</button> <button type=reset>新增</button>');
		f.onsubmit = e => act(P + 'doSubmit', {[P.slice(0, -1)]: JSON.stringify(Object.fromEntries([...new FormData(f)].filter(e => e[1])))}, e.preventDefault());
	}
	load();
};
