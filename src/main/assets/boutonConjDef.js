(function () {
  var byId = function (i) { return document.getElementById(i); };
  var conj = byId("boutonConjX"), def = byId("boutonDefX");
  var liConj = byId("conjugaisonX"), liDef = byId("definitionX");
  var secDef = byId("defX"), secDecl = byId("declX");
  function mark(li, span, on) {
    if (li) { if (on) { li.classList.add("actif"); } else { li.classList.remove("actif"); } }
    if (span) { span.style.fontWeight = on ? "bold" : "normal"; span.style.textDecoration = on ? "underline" : "none"; }
  }
  function show(forms) {
    if (secDecl) { secDecl.style.display = forms ? "" : "none"; }
    if (secDef) { secDef.style.display = forms ? "none" : ""; }
    mark(liConj, conj, forms);
    mark(liDef, def, !forms);
  }
  if (conj) { conj.onclick = function () { show(true); }; }
  if (def) { def.onclick = function () { show(false); }; }
  show(true);
})();
